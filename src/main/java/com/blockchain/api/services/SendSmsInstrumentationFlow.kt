/*
 * Maps each instrumentation queue snapshot from upstream to the item for one request UUID, or null
 * when that snapshot lacks it.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SendSmsInstrumentationFlow(
    private val upstream: Flow<List<InstrumentationQueue.Item>>,
    private val requestId: UUID
) : Flow<InstrumentationQueue.Item?> {

    /**
     * Each call collects upstream afresh through a new filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<InstrumentationQueue.Item?>) {
        upstream.collect(
            SendSmsInstrumentationFlowCollector(
                collector = collector,
                requestId = requestId
            )
        )
    }
}
