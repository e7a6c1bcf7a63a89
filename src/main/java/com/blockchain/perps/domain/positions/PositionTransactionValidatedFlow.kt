/*
 * Passes each upstream transaction through the processor's clearErrors before emitting it, so
 * downstream collectors only see its returned values.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PositionTransactionValidatedFlow(
    private val source: Flow<TransactionWithLimits>,
    private val processor: PositionTransactionProcessor,
) : Flow<TransactionWithLimits> {
    override suspend fun collect(collector: FlowCollector<TransactionWithLimits>) {
        source.collect {
            collector.emit(processor.clearErrors(it))
        }
    }
}
