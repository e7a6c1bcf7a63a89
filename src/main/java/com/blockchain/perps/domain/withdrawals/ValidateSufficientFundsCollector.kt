/*
 * Stage collector that applies the processor's sufficient-funds check to each item and forwards
 * the returned result.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

internal class ValidateSufficientFundsCollector(
    private val downstream: FlowCollector<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        // Because emit suspends, the next item waits until downstream has handled this one.
        val next = processor.validateSufficientFunds(value)
        downstream.emit(next)
    }
}
