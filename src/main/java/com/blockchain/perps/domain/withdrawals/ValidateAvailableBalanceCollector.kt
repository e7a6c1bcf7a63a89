/*
 * Stage collector that sends each incoming item through the processor's available-balance check
 * and forwards the returned value downstream.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

internal class ValidateAvailableBalanceCollector(
    private val downstream: FlowCollector<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        // If this check throws, nothing is emitted and collection ends.
        val next = processor.validateAvailableBalance(value)
        downstream.emit(next)
    }
}
