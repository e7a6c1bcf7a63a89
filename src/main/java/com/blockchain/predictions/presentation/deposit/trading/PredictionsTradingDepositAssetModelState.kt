/*
 * Holds the screen's asset rows, chosen account and loading flag.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelState

data class PredictionsTradingDepositAssetModelState(
    val rows: List<TradingDepositAssetRow> = emptyList(),
    val selectedAccount: SingleAccount? = null,
    val isLoading: Boolean = true,
) : ModelState
