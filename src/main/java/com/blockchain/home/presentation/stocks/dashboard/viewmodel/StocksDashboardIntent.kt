/*
 * Lists the actions the stocks dashboard accepts: reload the explore stocks, or set the search
 * term inside the current filters.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class StocksDashboardIntent : Intent<StocksDashboardModelState> {
    data object LoadData : StocksDashboardIntent()

    data class ExploreSearchFilter(val term: String) : StocksDashboardIntent()
}
