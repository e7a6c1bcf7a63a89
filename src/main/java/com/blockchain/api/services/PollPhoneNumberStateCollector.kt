/*
 * For each list of queue items it receives, picks out the item whose request id matches and passes
 * that item downstream.
 */
package com.blockchain.api.services

import com.blockchain.instrumentation.InstrumentationQueue
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class PollPhoneNumberStateCollector(
    private val collector: FlowCollector<InstrumentationQueue.Item?>,
    private val requestId: UUID,
) : FlowCollector<List<InstrumentationQueue.Item>> {
    override suspend fun emit(value: List<InstrumentationQueue.Item>) {
        // If ids repeat, the first match wins.
        val request = value.firstOrNull {
            it.requestId == requestId
        }

        // When nothing matches, including for an empty list, null is emitted rather than skipped.
        collector.emit(request)
    }
}
