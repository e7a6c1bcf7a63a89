/*
 * Holds the event chart's screen state: the chosen and offered price-history intervals, the loaded
 * price history, the featured outcome index, and live price ticks grouped by a string key.
 */
package com.blockchain.predictions.presentation.eventview

import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.pricehistory.PriceHistory

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval

/**
 * A fresh state starts on the All interval, offers every interval, shows history as Loading,
 * features index 0 and has no ticks.
 */
data class EventChartModelState(
    val selectedInterval: PriceHistoryInterval = PriceHistoryInterval.All,
    val availableIntervals: List<PriceHistoryInterval> = PriceHistoryInterval.entries,
    val priceHistory: DataResource<PriceHistory> = DataResource.Loading,
    val featuredOutcomeIndex: Int = 0,
    val liveTicks: Map<String, List<LiveOutcomePrice>> = emptyMap(),
) : ModelState
