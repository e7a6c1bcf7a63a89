/*
 * Turns a flow of scroll-and-zoom pairs into a flow of visible index ranges. Each collect call
 * starts one collection of upstream. It wraps the given collector in a new VisibleIndicesCollector
 * that shares this flow's candle list, sizes and width state.
 */
package com.blockchain.perps.presentation.candlestick

import androidx.compose.runtime.MutableState

import kotlin.ranges.IntRange

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VisibleIndicesFlow(
    private val upstream: Flow<Pair<Number, Number>>,
    private val candles: ImmutableList<*>,
    private val candleWidthPx: Float,
    private val columnSpacingPx: Float,
    private val chartWidthPx: MutableState<Number>,
) : Flow<IntRange> {
    override suspend fun collect(collector: FlowCollector<IntRange>) {
        upstream.collect(
            VisibleIndicesCollector(
                collector,
                candles,
                candleWidthPx,
                columnSpacingPx,
                chartWidthPx,
            )
        )
    }
}
