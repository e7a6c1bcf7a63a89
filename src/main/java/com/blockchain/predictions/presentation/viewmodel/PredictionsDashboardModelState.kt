/*
 * Holds the immutable state behind the predictions dashboard as a mviv2 ModelState: wallet
 * balance, login and onboarding progress, socket connection and live user, paged event and
 * live-event lists, categories, live outcome prices, deeplink handling and activity. Only balance
 * must be supplied; every other field starts null, empty, false, zero or DataResource.Loading, so
 * a freshly built state shows events, live events and activities as still loading.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.predictions.domain.activity.PredictionsActivity
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.liveservice.LiveUser
import com.blockchain.predictions.domain.liveservice.PredictionsSocketStatus
import info.blockchain.balance.Money

/**
 * As a data class it can be changed through copy, giving a new instance each time. Events and live
 * events page separately, each with its own cursor and loading-more flag.
 */
data class PredictionsDashboardModelState(
    val balance: Money,
    val defiWalletLoginState: DefiWalletLoginState? = null,
    val onBoardingState: UserOnboardingState? = null,
    val completedSteps: Set<String> = emptySet(),
    val incompletedSteps: Set<String> = emptySet(),
    val hasCompletedDepositWalletOnboarding: Boolean = false,
    val connectionStatus: PredictionsSocketStatus? = null,
    val liveUser: LiveUser? = null,
    val events: DataResource<List<Event>> = DataResource.Loading,
    val liveEvents: DataResource<List<Event>> = DataResource.Loading,
    val categories: List<Category> = emptyList(),
    val selectedCategory: Category? = null,
    val nextEventsCursor: String? = null,
    val nextLiveEventsCursor: String? = null,
    val loadingMoreEvents: Boolean = false,
    val loadingMoreLiveEvents: Boolean = false,
    val livePrices: Map<String, LiveOutcomePrice> = emptyMap(),
    val featuredOutcomeIndex: Int = 0,
    val handledDeeplink: String? = null,
    val pendingDepositDeeplink: Boolean = false,
    val preparingOutcome: PreparingBuyOutcome? = null,
    val activities: DataResource<List<PredictionsActivity>> = DataResource.Loading,
    val hasAnyOrders: Boolean = false,
) : ModelState
