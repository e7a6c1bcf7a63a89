/*
 * Exposes the source flow as a Flow<Int>. Each collect call wraps the collector, together with
 * viewState, in a FilterCollector, which receives every source value.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ViewStateFilteredFlow(
    private val source: Flow<Any?>,
    private val viewState: State<*>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        return source.collect(FilterCollector(collector, viewState))
    }
}
