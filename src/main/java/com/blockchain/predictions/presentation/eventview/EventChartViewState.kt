/*
 * Immutable state the event chart renders, built by EventChartViewModel's reduce, which copies
 * each model-state field across unchanged.
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.predictions.domain.pricehistory.PriceHistory

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval

/**
 * liveTicks maps an outcome ID to its ticks in arrival order; when tracked IDs are set, it holds
 * only those outcomes.
 */
data class EventChartViewState(
    val selectedInterval: PriceHistoryInterval,
    val availableIntervals: List<PriceHistoryInterval>,
    val priceHistory: DataResource<PriceHistory>,
    val featuredOutcomeIndex: Int,
    val liveTicks: Map<String, List<LiveOutcomePrice>>,
) : ViewState
