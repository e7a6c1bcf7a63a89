package com.blockchain.prices.prices

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.data.DataResource

/** Which assets the prices list loads: only those the user can buy. */
enum class PricesLoadStrategy {
    TradableOnly
}

sealed interface PricesIntents : Intent<PricesModelState> {
    data class LoadData(val strategy: PricesLoadStrategy) : PricesIntents

    data object Refresh : PricesIntents

    /** Search and its focus act on a loaded list. */
    data class SearchFocusChanged(val hasFocus: Boolean) : PricesIntents {
        override fun isValidFor(modelState: PricesModelState): Boolean = modelState.assets is DataResource.Data
    }

    data class FilterSearch(val term: String) : PricesIntents {
        override fun isValidFor(modelState: PricesModelState): Boolean = modelState.assets is DataResource.Data
    }
}
