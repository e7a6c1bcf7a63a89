/*
 * Lists every action the predictions dashboard can dispatch, each checked against
 * PredictionsDashboardModelState through isValidFor. The load intents are valid only until their
 * data or category list is present. The load-more intents are valid only while no fetch of that
 * kind is flagged as running. Intents without an override use the isValidFor default from Intent.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.events.Category

sealed interface PredictionsDashboardIntent : Intent<PredictionsDashboardModelState> {
    data object LoadEvents : PredictionsDashboardIntent {
        /**
         * Any events state other than DataResource.Data passes, so a non-Data state does not block
         * a new load.
         */
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            state.events !is DataResource.Data
    }

    data object LoadMoreEvents : PredictionsDashboardIntent {
        /**
         * The loadingMoreEvents flag keeps a second page request invalid while one is still
         * flagged as running.
         */
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            !state.loadingMoreEvents
    }

    data object LoadCategories : PredictionsDashboardIntent {
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean {
            // Categories count as unloaded only while the list is empty.
            return state.categories.isEmpty()
        }
    }

    data object LoadActivity : PredictionsDashboardIntent {
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            state.activities !is DataResource.Data
    }

    data object LoadLiveEvents : PredictionsDashboardIntent {
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            state.liveEvents !is DataResource.Data
    }

    data object LoadMoreLiveEvents : PredictionsDashboardIntent {
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            !state.loadingMoreLiveEvents
    }

    data object LoadPositionsHistory : PredictionsDashboardIntent {
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean {
            // A null liveUser makes positions null, and isNullOrEmpty treats that as having no
            // positions.
            return !state.hasAnyOrders && state.liveUser?.positions.isNullOrEmpty()
        }
    }

    data object Refresh : PredictionsDashboardIntent

    data class HandleDeeplink(val args: String) : PredictionsDashboardIntent {
        /**
         * Sending the same args string again is invalid once it matches handledDeeplink.
         */
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            state.handledDeeplink != args
    }

    data class SelectCategory(val category: Category?) : PredictionsDashboardIntent {
        /**
         * Compares ids, so null then null gives null != null, which is false and makes that
         * selection invalid.
         */
        override fun isValidFor(state: PredictionsDashboardModelState): Boolean =
            category?.id != state.selectedCategory?.id
    }

    data object ShowIntroScreenIfRequired : PredictionsDashboardIntent

    data object ShowIntroScreen : PredictionsDashboardIntent

    data object LoadDefiWalletLoginState: PredictionsDashboardIntent

    /**
     * The intent carries the ids of the clicked outcome and of its market and event.
     */
    data class OutcomeClicked(
        val eventId: String,
        val marketId: String,
        val outcomeId: String
    ) : PredictionsDashboardIntent
}
