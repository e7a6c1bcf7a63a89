/*
 * Declares three intents over PredictionsWithdrawalAssetModelState: an account chosen by its id, a
 * network chosen by ticker, and an updated search query.
 */
package com.blockchain.predictions.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface PredictionsWithdrawalAssetIntent : Intent<PredictionsWithdrawalAssetModelState> {

    data class AccountSelected(val accountId: String) :
        PredictionsWithdrawalAssetIntent

    data class SelectedNetworkTickerUpdated(val selectedTicker: String) : PredictionsWithdrawalAssetIntent

    data class SearchQueryUpdated(val query: String) :
        PredictionsWithdrawalAssetIntent
}
