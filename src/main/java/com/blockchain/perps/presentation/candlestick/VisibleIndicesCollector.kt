/*
 * Turns each scroll-and-zoom pair into a visible index range and passes it to the downstream
 * collector. Both numbers are converted to Float. The chart width is read from its MutableState on
 * every emit, so a resize applies from the next pair onward.
 */
package com.blockchain.perps.presentation.candlestick

import androidx.compose.runtime.MutableState

import kotlin.ranges.IntRange

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.FlowCollector

class VisibleIndicesCollector(
    private val downstream: FlowCollector<IntRange>,
    private val candles: ImmutableList<*>,
    private val candleWidthPx: Float,
    private val columnSpacingPx: Float,
    private val chartWidthPx: MutableState<Number>,
) : FlowCollector<Pair<Number, Number>> {
    override suspend fun emit(value: Pair<Number, Number>) {
        val (scroll, zoom) = value
        val range = visibleIndices(
            scroll.toFloat(),
            candles,
            candleWidthPx,
            columnSpacingPx,
            chartWidthPx.value.toFloat(),
            zoom.toFloat()
        )
        downstream.emit(range)
    }
}
