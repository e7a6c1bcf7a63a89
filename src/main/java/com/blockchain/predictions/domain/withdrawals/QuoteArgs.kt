/*
 * Bundles the amount, account, network and an error flag used to request a withdrawal quote.
 */
package com.blockchain.predictions.domain.withdrawals

import com.blockchain.coincore.SingleAccount

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

data class QuoteArgs(
    val amount: Money,
    val account: SingleAccount,
    val network: CoinNetwork,
    val hasErrors: Boolean
)
