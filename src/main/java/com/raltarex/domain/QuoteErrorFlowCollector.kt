/*
 * Emits the processor's quote-error validation result in place of each transaction, and returns
 * only after downstream finishes with it.
 */
package com.raltarex.domain

import kotlinx.coroutines.flow.FlowCollector

class QuoteErrorFlowCollector(
    private val downstream: FlowCollector<DexTransaction>,
    private val processor: DexTransactionProcessor
) : FlowCollector<DexTransaction> {
    override suspend fun emit(value: DexTransaction) = downstream.emit(processor.validateQuoteError(value))
}
