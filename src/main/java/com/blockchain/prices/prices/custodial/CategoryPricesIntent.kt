package com.blockchain.prices.prices.custodial

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface CategoryPricesIntent : Intent<CategoryPricesModelState> {
    data object LoadCategoryPrices : CategoryPricesIntent
    data object DismissDescription : CategoryPricesIntent
    data class Search(val term: String) : CategoryPricesIntent
}
