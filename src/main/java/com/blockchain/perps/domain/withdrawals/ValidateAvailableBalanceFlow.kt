/*
 * A lazy flow stage: nothing runs until collect is called, and then each upstream item passes
 * through ValidateAvailableBalanceCollector before reaching the caller.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidateAvailableBalanceFlow(
    private val upstream: Flow<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        upstream.collect(ValidateAvailableBalanceCollector(collector, processor))
    }
}
