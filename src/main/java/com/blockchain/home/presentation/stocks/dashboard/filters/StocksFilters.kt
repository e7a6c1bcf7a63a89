/*
 * Provides one shared filters service for the stocks dashboard that starts with two filters, a
 * subcategory filter set to All and a search filter with an empty query.
 */
package com.blockchain.home.presentation.stocks.dashboard.filters

import com.blockchain.domain.tokenfilters.BaseFiltersService
import com.blockchain.domain.tokenfilters.SubcategoriesFilterSelection
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter.SearchFilter
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter.SubCategoriesFiltering
import kotlin.collections.listOfNotNull

object StocksFilters : BaseFiltersService(
    listOfNotNull(
        SubCategoriesFiltering(SubcategoriesFilterSelection.All),
        SearchFilter(""),
    ),
) {

    /**
     * Nothing runs here when the filters change.
     */
    override suspend fun onFiltersUpdated(filters: List<TokensAndCollectiblesFilter>) {
        // NOOP
    }
}
