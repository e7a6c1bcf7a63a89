/*
 * Passes a market details interval selection to a callback as the interval's API code.
 */
package com.blockchain.perps.presentation.details

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.perps.presentation.viewmodel.MarketDetailsNavEvent

// Handles navigation events emitted by the market details screen.
suspend fun selectIntervalNavigation(event: NavigationEvent, selectInterval: (String) -> Unit) {
    // Callers must pass a MarketDetailsNavEvent, because the cast throws ClassCastException for
    // any other event.
    when (val nav = event as MarketDetailsNavEvent) {
        is MarketDetailsNavEvent.SelectInterval -> selectInterval(nav.selectedInterval.apiCode)
    }
}
