/*
 * Defines the navigation event that carries a chosen candle interval from the market details
 * screen.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.perps.domain.markets.CandlesInterval

sealed interface MarketDetailsNavEvent : NavigationEvent {
    data class SelectInterval(val selectedInterval: CandlesInterval) : MarketDetailsNavEvent
}
