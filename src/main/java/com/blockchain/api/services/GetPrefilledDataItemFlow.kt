/*
 * Narrows a flow of instrumentation queue snapshots to the one item whose request id matches.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the queued item whose request id matches, or null when there is none.
class GetPrefilledDataItemFlow(private val upstream: Flow<List<InstrumentationQueue.Item>>, private val requestId: UUID) : Flow<InstrumentationQueue.Item?> {
    override suspend fun collect(collector: FlowCollector<InstrumentationQueue.Item?>) {
        return upstream.collect(object : FlowCollector<List<InstrumentationQueue.Item>> {
            override suspend fun emit(value: List<InstrumentationQueue.Item>) {
                // Each emit suspends until the downstream collector has handled the item, and
                // collect returns only once the upstream flow completes.
                return collector.emit(value.firstOrNull { it.requestId == requestId })
            }
        })
    }
}
