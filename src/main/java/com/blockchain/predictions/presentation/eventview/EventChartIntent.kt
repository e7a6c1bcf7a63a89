package com.blockchain.predictions.presentation.eventview

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.predictions.domain.pricehistory.PriceHistoryInterval

/**
 * What the event chart is asked to do: load the history of the selected interval, or switch to
 * another interval.
 */
sealed interface EventChartIntent : Intent<EventChartModelState> {
    data object LoadHistory : EventChartIntent

    data class SelectInterval(val interval: PriceHistoryInterval) : EventChartIntent
}
