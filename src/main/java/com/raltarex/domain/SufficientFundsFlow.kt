/*
 * Runs upstream transactions through the processor's sufficient-funds check before the collector
 * receives them.
 */
package com.raltarex.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SufficientFundsFlow(
    private val upstream: Flow<DexTransaction>,
    private val processor: DexTransactionProcessor
) : Flow<DexTransaction> {
    override suspend fun collect(collector: FlowCollector<DexTransaction>) {
        // A new wrapper collector is built for every collect call.
        upstream.collect(SufficientFundsFlowCollector(collector, processor))
    }
}
