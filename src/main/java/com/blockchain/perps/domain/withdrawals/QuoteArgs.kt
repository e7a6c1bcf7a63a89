/*
 * Bundles an amount, account and network as quote inputs, with a hasErrors flag alongside.
 */
package com.blockchain.perps.domain.withdrawals

import com.blockchain.coincore.SingleAccount

import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Money

data class QuoteArgs(
    val amount: Money,
    val account: SingleAccount,
    val network: CoinNetwork,
    val hasErrors: Boolean
)
