/*
 * Bundles the destination account, currency and network tickers and the withdrawal wallet into one
 * value that kotlinx serialization can encode as a whole.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import kotlinx.serialization.Serializable

@Serializable
data class PredictionsWithdrawalConfig(
    val destinationAccountId: String,
    val currencyTicker: String,
    val coinNetworkTicker: String,
    val withdrawalWallet: WithdrawalWallet
)
