/*
 * Runs upstream transactions through the processor's quote-error check before the collector
 * receives them.
 */
package com.raltarex.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QuoteErrorFlow(
    private val upstream: Flow<DexTransaction>,
    private val processor: DexTransactionProcessor
) : Flow<DexTransaction> {
    override suspend fun collect(collector: FlowCollector<DexTransaction>) {
        // A new wrapper collector is built for every collect call.
        upstream.collect(QuoteErrorFlowCollector(collector, processor))
    }
}
