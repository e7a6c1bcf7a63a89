/*
 * Lists the predictions dashboard's navigation requests as a sealed set of NavigationEvent cases,
 * so a when over them can be exhaustive without an else branch.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface PredictionsDashboardNavigationEvent : NavigationEvent {
    data class OpenEvent(val eventId: String) : PredictionsDashboardNavigationEvent
    /**
     * Both filters are nullable, so a search can open with no query, no category, or just one of
     * them.
     */
    data class OpenSearch(val query: String?, val category: String?) : PredictionsDashboardNavigationEvent
    data class OpenBuyOutcome(val eventId: String, val marketId: String, val outcomeId: String) :
        PredictionsDashboardNavigationEvent

    data object ShowIntroScreen : PredictionsDashboardNavigationEvent
    data object OpenDeposit : PredictionsDashboardNavigationEvent
    /**
     * Unlike OpenDeposit, this case names the account, currency, method and network up front, all
     * as plain strings.
     */
    data class OpenDepositWithAccount(
        val accountId: String,
        val currencyTicker: String,
        val method: String,
        val network: String
    ) : PredictionsDashboardNavigationEvent
}
