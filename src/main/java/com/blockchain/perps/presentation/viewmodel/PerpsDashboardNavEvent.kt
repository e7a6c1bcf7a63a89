/*
 * Lists the navigation and one-shot events the perps dashboard emits for its screen: opening
 * markets, intro, external URLs and withdrawals, dismissing, scrolling to top, or reporting a
 * failed close of all positions.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.presentation.withdrawals.WithdrawalDestination

sealed class PerpsDashboardNavEvent : NavigationEvent {
    /**
     * Carries only the market id, whereas MarketDetails below carries the full Market.
     */
    data class OpenMarketDetails(val id: String) : PerpsDashboardNavEvent()
    data class OpenPositionForMarket(val market: Market, val side: PositionSide) : PerpsDashboardNavEvent()
    data object OpenMarketList : PerpsDashboardNavEvent()
    data object ShowIntroScreen : PerpsDashboardNavEvent()
    data class OpenExternalUrl(val url: String) : PerpsDashboardNavEvent()
    data object Dismiss : PerpsDashboardNavEvent()
    data object ScrollToTop : PerpsDashboardNavEvent()
    data class MarketDetails(val market: Market) : PerpsDashboardNavEvent()
    data class Withdrawal(val destination: WithdrawalDestination) : PerpsDashboardNavEvent()

    /**
     * Holds the thrown Exception so the failure reaches the screen as a single event.
     */
    data class ClosePositionsFailed(val error: Exception) : PerpsDashboardNavEvent()
}
