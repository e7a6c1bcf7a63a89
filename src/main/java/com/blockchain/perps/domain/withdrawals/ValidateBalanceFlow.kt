/*
 * Wraps a source flow of TransactionWithBalance so that every collection passes its items to a
 * ValidateBalanceCollector, built from the downstream collector and the processor.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValidateBalanceFlow(
    private val source: Flow<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        // A new collector is built on each collect call, so separate collections never share
        // collector state.
        source.collect(ValidateBalanceCollector(collector, processor))
    }
}
