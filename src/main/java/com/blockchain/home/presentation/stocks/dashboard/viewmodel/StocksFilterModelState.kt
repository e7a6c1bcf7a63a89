/*
 * Holds the stocks filter screen's state: the subcategories on offer, which start as Loading, and
 * the chosen filters.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.SubCategoryDetails
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter

/**
 * The filter list stays empty until the filters flow first emits.
 */
data class StocksFilterModelState(
    val allSubcategories: DataResource<List<SubCategoryDetails>> = DataResource.Loading,
    val filters: List<TokensAndCollectiblesFilter> = emptyList(),
) : ModelState
