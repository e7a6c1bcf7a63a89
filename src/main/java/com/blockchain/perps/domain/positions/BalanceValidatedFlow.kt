/*
 * Runs each transaction from the wrapped flow through the processor's available-balance check and
 * emits the returned value downstream, in upstream order.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BalanceValidatedFlow(
    private val flow: Flow<TransactionWithLimits>,
    private val processor: PositionTransactionProcessor,
) : Flow<TransactionWithLimits> {
    override suspend fun collect(collector: FlowCollector<TransactionWithLimits>) {
        flow.collect {
            // If the check throws, the exception leaves collect and ends the upstream collection.
            collector.emit(processor.validateAvailableBalance(it))
        }
    }
}
