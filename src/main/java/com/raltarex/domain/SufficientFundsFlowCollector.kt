/*
 * Emits whatever the processor's sufficient-funds validation returns in place of each transaction,
 * and returns only after downstream finishes with it.
 */
package com.raltarex.domain

import kotlinx.coroutines.flow.FlowCollector

class SufficientFundsFlowCollector(
    private val downstream: FlowCollector<DexTransaction>,
    private val processor: DexTransactionProcessor
) : FlowCollector<DexTransaction> {
    override suspend fun emit(value: DexTransaction) = downstream.emit(processor.validateSufficientFunds(value))
}
