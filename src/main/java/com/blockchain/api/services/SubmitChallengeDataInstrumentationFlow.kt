/*
 * Narrows a flow of instrumentation queue snapshots to one request: every snapshot becomes the
 * item matching requestId, or null.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SubmitChallengeDataInstrumentationFlow(
    private val upstream: Flow<List<InstrumentationQueue.Item>>,
    private val requestId: UUID
) : Flow<InstrumentationQueue.Item?> {

    /**
     * Each call collects upstream again through a fresh collector, so separate collectors share no
     * state.
     */
    override suspend fun collect(collector: FlowCollector<InstrumentationQueue.Item?>) {
        upstream.collect(
            SubmitChallengeDataInstrumentationFlowCollector(
                collector = collector,
                requestId = requestId
            )
        )
    }
}
