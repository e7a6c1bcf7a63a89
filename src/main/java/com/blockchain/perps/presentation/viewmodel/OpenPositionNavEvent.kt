/*
 * Navigation events from the open-position flow. UpdateMarket asks for a different market to be
 * chosen and carries the markets to leave out.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.perps.domain.markets.Market

sealed interface OpenPositionNavEvent : NavigationEvent {
    data class UpdateMarket(val excludeMarkets: List<Market>) : OpenPositionNavEvent
}
