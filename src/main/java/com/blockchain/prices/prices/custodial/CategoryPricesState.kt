package com.blockchain.prices.prices.custodial

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.prices.domain.NewsArticle
import info.blockchain.balance.AssetInfo

data class CategoryPricesModelState(
    val assets: DataResource<List<AssetInfo>> = DataResource.Loading,
    val news: List<NewsArticle> = emptyList(),
    val searchText: String = "",
    val showCategoryDescription: Boolean = true,
) : ModelState

/** [data] holds the category's assets that match the search; the search shows once the category holds assets. */
data class CategoryPricesViewState(
    val data: DataResource<List<AssetInfo>>,
    val news: List<NewsArticle>,
    val searchText: String,
    val showSearchField: Boolean,
    val showCategoryDescription: Boolean,
) : ViewState
