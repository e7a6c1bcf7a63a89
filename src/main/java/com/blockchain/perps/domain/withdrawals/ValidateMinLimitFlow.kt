/*
 * Wraps a source flow so that each item reaching a collector first goes through
 * ValidateMinLimitCollector, which applies the processor's minimum-limit check.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValidateMinLimitFlow(
    private val source: Flow<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {

    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        // A new ValidateMinLimitCollector is built on each collect call, so collections share
        // nothing.
        source.collect(ValidateMinLimitCollector(collector, processor))
    }
}
