/*
 * Turns a flow of queued instrumentation item lists into a flow that follows the single item for
 * one request id.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Emits the queued item whose request id matches, or null when there is none.
class ChangePhoneNumberItemFlow(private val upstream: Flow<List<InstrumentationQueue.Item>>, private val requestId: UUID) : Flow<InstrumentationQueue.Item?> {
    override suspend fun collect(collector: FlowCollector<InstrumentationQueue.Item?>) {
        upstream.collect(object : FlowCollector<List<InstrumentationQueue.Item>> {
            override suspend fun emit(value: List<InstrumentationQueue.Item>) {
                // Each upstream list gives exactly one emission, so a list without the id sends
                // null rather than being skipped; if ids repeat, the first match wins.
                collector.emit(value.firstOrNull { it.requestId == requestId })
            }
        })
    }
}
