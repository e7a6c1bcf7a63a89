/*
 * Forwards an open-position navigation event to the caller. The event must be an
 * OpenPositionNavEvent or the cast throws. UpdateMarket passes its excludeMarkets list to
 * updateMarket.
 */
package com.blockchain.perps.presentation.positions

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.presentation.viewmodel.OpenPositionNavEvent

suspend fun handlePositionEnterAmountNavigation(
    event: NavigationEvent,
    updateMarket: (List<Market>) -> Unit,
) {
    when (val navEvent = event as OpenPositionNavEvent) {
        is OpenPositionNavEvent.UpdateMarket -> {
            updateMarket(navEvent.excludeMarkets)
        }
    }
}
