/*
 * Intents for the custodial activity screen: loading data for an optional currency and categories,
 * paging, search query changes, and a travel-rule submission for one activity.
 */
package com.blockchain.presentation.custodialactivity

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.domain.custodialactivity.CustodialActivityCategory
import info.blockchain.balance.Currency

sealed interface CustodialActivityIntent : Intent<CustodialActivityModelState> {
    data class LoadData(
        val currency: Currency? = null,
        val categories: List<CustodialActivityCategory>? = null
    ) : CustodialActivityIntent

    object LoadNextPage : CustodialActivityIntent {
        /**
         * A next-page request is accepted only when no page load is in flight, more pages exist,
         * and no search is active.
         */
        override fun isValidFor(modelState: CustodialActivityModelState): Boolean =
            !modelState.isLoadingNextPage && modelState.hasNext && !modelState.isSearching
    }

    data class SearchQueryChanged(val query: String) : CustodialActivityIntent

    data class TravelRuleSubmittedForTransaction(
        val activityId: String
    ) : CustodialActivityIntent
}
