/*
 * Turns a flow of queue-item lists into a flow of the single item for one request id by routing
 * the source through PollPhoneNumberStateCollector.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PollPhoneNumberStateFlow(
    private val flow: Flow<List<InstrumentationQueue.Item>>,
    private val requestId: UUID,
) : Flow<InstrumentationQueue.Item?> {
    override suspend fun collect(collector: FlowCollector<InstrumentationQueue.Item?>) {
        // Each call collects the source flow again with a new collector that wraps the caller's
        // collector.
        flow.collect(PollPhoneNumberStateCollector(collector, requestId))
    }
}
