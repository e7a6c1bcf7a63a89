/*
 * The stocks filter screen renders this state, with the same two fields as the model state copied
 * over unchanged.
 */
package com.blockchain.home.presentation.stocks.dashboard.viewmodel

import com.blockchain.SubCategoryDetails
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.tokenfilters.TokensAndCollectiblesFilter

data class StocksFilterViewState(
    val allSubcategories: DataResource<List<SubCategoryDetails>>,
    val filters: List<TokensAndCollectiblesFilter>
) : ViewState
