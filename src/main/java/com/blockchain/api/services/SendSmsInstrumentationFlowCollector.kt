/*
 * For each queue snapshot, passes the first item whose requestId matches to the downstream
 * collector.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

internal class SendSmsInstrumentationFlowCollector(
    private val collector: FlowCollector<InstrumentationQueue.Item?>,
    private val requestId: UUID,
) : FlowCollector<List<InstrumentationQueue.Item>> {
    override suspend fun emit(value: List<InstrumentationQueue.Item>) {
        // An empty list or no match gives null, which is still emitted.
        val item = value.firstOrNull { it.requestId == requestId }
        collector.emit(item)
    }
}
