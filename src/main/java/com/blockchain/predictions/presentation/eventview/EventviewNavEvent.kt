/*
 * Navigation events the event screen emits; the only case requests buying one outcome of a market.
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface EventviewNavEvent : NavigationEvent {
    data class NavigateToBuy(
        val marketId: String,
        val outcomeId: String
    ) : EventviewNavEvent
}
