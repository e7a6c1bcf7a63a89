/*
 * Wraps an upstream flow so that each collection passes every upstream item through an
 * InvokeSuspendMapCollector built with the shared processor.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InvokeSuspendMapFlow(
    private val upstream: Flow<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        // A new collector is created on every collect call, so repeated collections never share
        // state.
        upstream.collect(InvokeSuspendMapCollector(collector, processor))
    }
}
