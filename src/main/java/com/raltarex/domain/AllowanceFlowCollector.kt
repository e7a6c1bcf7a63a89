/*
 * Hands each upstream transaction to the processor's allowance check and emits the returned
 * transaction downstream, keeping arrival order.
 */
package com.raltarex.domain

import kotlinx.coroutines.flow.FlowCollector

class AllowanceFlowCollector(
    private val downstream: FlowCollector<DexTransaction>,
    private val processor: DexTransactionProcessor
) : FlowCollector<DexTransaction> {
    override suspend fun emit(value: DexTransaction) = downstream.emit(processor.validateAllowance(value))
}
