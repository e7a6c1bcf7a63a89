/*
 * Ends the index-range flow by passing every emitted range to onVisibleUpdated.
 */
package com.blockchain.perps.presentation.candlestick

import kotlin.ranges.IntRange

import kotlinx.coroutines.flow.FlowCollector

class VisibleRangeCollector(
    private val onVisibleUpdated: (IntRange) -> Unit,
) : FlowCollector<IntRange> {
    override suspend fun emit(value: IntRange) {
        onVisibleUpdated.invoke(value)
    }
}
