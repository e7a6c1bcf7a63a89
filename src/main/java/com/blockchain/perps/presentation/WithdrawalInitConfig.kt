/*
 * Serializable withdrawal setup holding the destination account id, currency and network tickers,
 * and a WithdrawalWallet, whose type kotlinx must also be able to serialize.
 */
package com.blockchain.perps.presentation

import com.blockchain.perps.domain.transaction.WithdrawalWallet
import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalInitConfig(
    val destinationAccountId: String,
    val currencyTicker: String,
    val withdrawalWallet: WithdrawalWallet,
    val coinNetworkTicker: String
)
