/*
 * Wraps an Int flow so its collector receives only counts exactly one above the number of messages
 * in the given view state, using MessageCountFilterCollector.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MessageCountFilterFlow(
    private val upstream: Flow<Int>,
    private val viewState: JuneHomeViewState
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            MessageCountFilterCollector(collector, viewState)
        )
    }
}
