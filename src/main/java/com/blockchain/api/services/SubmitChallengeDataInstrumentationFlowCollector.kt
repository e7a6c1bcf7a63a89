/*
 * Receives whole queue snapshots and emits downstream only the first item whose requestId equals
 * the configured UUID.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

internal class SubmitChallengeDataInstrumentationFlowCollector(
    private val collector: FlowCollector<InstrumentationQueue.Item?>,
    private val requestId: UUID,
) : FlowCollector<List<InstrumentationQueue.Item>> {
    override suspend fun emit(value: List<InstrumentationQueue.Item>) {
        // If several items match, the earliest is emitted; if none match, null is emitted.
        val item = value.firstOrNull { it.requestId == requestId }
        collector.emit(item)
    }
}
