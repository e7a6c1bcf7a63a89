/*
 * A lazy flow stage: on collect, each upstream item goes through ValidateClearErrorsCollector, one
 * item at a time, before reaching the caller.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidateClearErrorsFlow(
    private val upstream: Flow<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        upstream.collect(ValidateClearErrorsCollector(collector, processor))
    }
}
