/*
 * Routes a dashboard navigation event to the host callback it names, passing along the event's ids
 * and deposit details. The event is cast unchecked to PredictionsDashboardNavigationEvent, so any
 * other NavigationEvent throws ClassCastException. OpenSearch alone calls no callback: it is
 * stored in pendingSearch for the caller to act on later.
 */
package com.blockchain.predictions.presentation

import androidx.compose.runtime.MutableState
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardNavigationEvent

/**
 * Maps a [PredictionsDashboardNavigationEvent] to the matching host callback.
 */
internal fun handlePredictionsDashboardNavigation(
    event: NavigationEvent,
    showIntroScreens: () -> Unit,
    openEventById: (eventId: String) -> Unit,
    onDeposit: () -> Unit,
    onDepositWithAccount: (accountId: String, ticker: String, method: String, network: String) -> Unit,
    onOutcomeClick: (eventId: String, marketId: String, outcomeId: String) -> Unit,
    pendingSearch: MutableState<PredictionsDashboardNavigationEvent.OpenSearch?>,
): Unit = when (val navigationEvent = event as PredictionsDashboardNavigationEvent) {
    // As an expression body, this when must cover every event subtype, so a new subtype will not
    // compile until it gets a branch here.
    PredictionsDashboardNavigationEvent.ShowIntroScreen -> showIntroScreens()
    is PredictionsDashboardNavigationEvent.OpenEvent -> openEventById(navigationEvent.eventId)
    PredictionsDashboardNavigationEvent.OpenDeposit -> onDeposit()
    is PredictionsDashboardNavigationEvent.OpenDepositWithAccount -> onDepositWithAccount(
        navigationEvent.accountId,
        navigationEvent.currencyTicker,
        navigationEvent.method,
        navigationEvent.network,
    )
    is PredictionsDashboardNavigationEvent.OpenSearch -> {
        // Overwrites any search not yet handled, so only the latest pending search is kept.
        pendingSearch.value = navigationEvent
    }
    is PredictionsDashboardNavigationEvent.OpenBuyOutcome -> onOutcomeClick(
        navigationEvent.eventId,
        navigationEvent.marketId,
        navigationEvent.outcomeId,
    )
}
