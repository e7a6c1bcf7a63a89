/*
 * Defines the two intents the deposit-asset screen sends, each typed to its model state.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface PredictionsTradingDepositAssetIntent : Intent<PredictionsTradingDepositAssetModelState> {
    data class AccountSelected(val accountId: String) : PredictionsTradingDepositAssetIntent

    /**
     * Carries the network ticker as a plain string, not a network object.
     */
    data class SelectedNetworkTickerUpdated(val selectedTicker: String) : PredictionsTradingDepositAssetIntent
}
