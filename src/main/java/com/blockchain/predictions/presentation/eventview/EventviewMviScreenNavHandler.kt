/*
 * Forwards a buy navigation to the callback as (marketId, outcomeId).
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

suspend fun handleEventviewMviScreenNavEvent(event: NavigationEvent, onOutcomeClick: (String, String) -> Unit) {
    // Unchecked cast: any other NavigationEvent type throws ClassCastException.
    when (val navEvent = event as EventviewNavEvent) {
        is EventviewNavEvent.NavigateToBuy -> onOutcomeClick(navEvent.marketId, navEvent.outcomeId)
    }
}
