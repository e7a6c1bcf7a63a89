/*
 * Holds everything the predictions dashboard renders, from wallet balance and onboarding progress
 * to portfolio, positions, events, live events and activity, and decides when that state is worth
 * displaying. Its one derived property, hasDisplayableData, looks at login state first, then
 * onboarding state, then whether events and portfolio have loaded.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.user.Position
import com.blockchain.predictions.presentation.activity.PredictionsActivityUiItem
import com.blockchain.predictions.domain.liveservice.PredictionsSocketStatus
import info.blockchain.balance.Money

data class PredictionsDashboardViewState(
    val balance: Money,
    val defiWalletLoginState: DefiWalletLoginState?,
    val onBoardingState: UserOnboardingState?,
    val completedSteps: Set<String>,
    val incompletedSteps: Set<String>,
    val hasCompletedDepositWalletOnboarding: Boolean,
    val connectionStatus: PredictionsSocketStatus?,
    val portfolio: DataResource<PredictionsPortfolio>,
    val positions: List<Position>,
    val showPositionsSeeAll: Boolean,
    val events: DataResource<List<Event>>,
    val liveEvents: DataResource<List<Event>>,
    val categories: List<Category>,
    val selectedCategory: Category?,
    val loadingMoreEvents: Boolean,
    val loadingMoreLiveEvents: Boolean,
    val showDebugInfo: Boolean,
    val featuredOutcomeIndex: Int,
    val preparingOutcome: PreparingBuyOutcome?,
    val activities: List<PredictionsActivityUiItem>,
    val pendingDepositDeeplink: Boolean = false,
    override val isCached: Boolean = false
) : ViewState {
    /**
     * The branches are checked in order, so a null or unfinished earlier stage settles the answer
     * before later sections are examined. For example, with login Unlocked, onboarding COMPLETED,
     * events Data and portfolio still loading, the result is false, while a portfolio Error makes
     * it true.
     */
    override val hasDisplayableData: Boolean
        get() = when {
            // An unknown login state means nothing can be shown yet.
            defiWalletLoginState == null -> false
            // Any login state other than Unlocked counts as displayable without waiting on
            // onboarding or data.
            defiWalletLoginState != DefiWalletLoginState.Unlocked -> true
            onBoardingState == null -> false
            onBoardingState != UserOnboardingState.COMPLETED -> true
            else -> {
                // Displayable once both main sections have data, or as soon as either has failed
                (events is DataResource.Data && portfolio is DataResource.Data) ||
                    events is DataResource.Error || portfolio is DataResource.Error
            }
        }
}
