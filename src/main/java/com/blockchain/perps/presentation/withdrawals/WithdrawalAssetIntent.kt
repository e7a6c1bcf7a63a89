/*
 * Defines the three intents that change WithdrawalAssetModelState: new search text, a chosen
 * network ticker, or a chosen account id, each a plain string.
 */
package com.blockchain.perps.presentation.withdrawals

import com.blockchain.commonarch.presentation.mviv2.Intent

internal sealed interface WithdrawalAssetIntent : Intent<WithdrawalAssetModelState> {
    data class SearchQueryUpdated(val query: String) : WithdrawalAssetIntent

    data class SelectedNetworkTickerUpdated(val selectedTicker: String) : WithdrawalAssetIntent

    data class AccountSelected(val accountId: String) : WithdrawalAssetIntent
}
