/*
 * Lists the actions the legacy prices screen can send, each deciding through isValidFor whether
 * the current PricesModelState accepts it. LoadData and UpdateFavs keep the default check from
 * Intent, while Refresh is allowed only when PullToRefresh.canRefresh accepts the last fresh data
 * time.
 */
package com.blockchain.prices.prices.legacy

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.data.DataResource
import com.blockchain.presentation.pulltorefresh.PullToRefresh
import com.blockchain.prices.prices.PricesFilter

internal sealed interface PricesIntent : Intent<PricesModelState> {
    data object LoadData : PricesIntent {
        override fun isValidFor(state: PricesModelState): Boolean = super.isValidFor(state)
    }

    data object Refresh : PricesIntent {
        override fun isValidFor(state: PricesModelState): Boolean {
            return PullToRefresh.canRefresh(state.lastFreshDataTime)
        }
    }

    data class SearchFocusChanged(
        val hasFocus: Boolean
    ) : PricesIntent {
        /**
         * Searching, focus changes and filtering act on loaded prices, so they are accepted only
         * while data is DataResource.Data; any other DataResource state rejects them.
         */
        override fun isValidFor(state: PricesModelState): Boolean = state.data is DataResource.Data
    }

    data class FilterSearch(
        val term: String
    ) : PricesIntent {
        override fun isValidFor(state: PricesModelState): Boolean = state.data is DataResource.Data
    }

    data class Filter(
        val filter: PricesFilter
    ) : PricesIntent {
        override fun isValidFor(state: PricesModelState): Boolean = state.data is DataResource.Data
    }

    data object UpdateFavs : PricesIntent {
        override fun isValidFor(state: PricesModelState): Boolean = super.isValidFor(state)
    }
}
