/*
 * Holds the stocks dashboard state: balance and pages as loading resources, the fetched explore
 * assets, and the active filters.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter
import com.blockchain.presentation.balance.WalletBalance
import info.blockchain.balance.AssetInfo

data class StocksDashboardModelState(
    val stocksBalance: DataResource<WalletBalance> = DataResource.Loading,
    val pages: DataResource<List<StocksDashboardPage>> = DataResource.Loading,
    val exploreStocks: List<AssetInfo> = emptyList(),
    val filters: List<TokensAndCollectiblesFilter> = emptyList(),
) : ModelState {
    /**
     * Reads the query of the first SearchFilter in the list, or an empty string when there is
     * none, which the sort treats as no search.
     */
    val searchTerm: String
        get() = filters.filterIsInstance<TokensAndCollectiblesFilter.SearchFilter>().firstOrNull()?.query ?: ""
}
