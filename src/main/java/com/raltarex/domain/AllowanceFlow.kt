package com.raltarex.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pipeline stage that runs each transaction through the processor's suspending allowance validation.
 */
class AllowanceFlow(
    private val upstream: Flow<DexTransaction>,
    private val processor: DexTransactionProcessor
) : Flow<DexTransaction> {
    override suspend fun collect(collector: FlowCollector<DexTransaction>) {
        // Upstream items are validated one at a time, each waiting until downstream has finished
        // with the previous one.
        upstream.collect(AllowanceFlowCollector(collector, processor))
    }
}
