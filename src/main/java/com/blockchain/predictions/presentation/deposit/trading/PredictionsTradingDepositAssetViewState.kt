/*
 * Exposes only rows and the loading flag to the view; the chosen account stays in model state.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.commonarch.presentation.mviv2.ViewState

data class PredictionsTradingDepositAssetViewState(
    val rows: List<TradingDepositAssetRow>,
    val isLoading: Boolean,
) : ViewState
