/*
 * Stage collector that clears local validation errors through the processor, then emits the
 * processor's result, not the original item.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

internal class ValidateClearErrorsCollector(
    private val downstream: FlowCollector<TransactionWithBalance>,
    private val processor: WithdrawalTransactionProcessor
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        val next = processor.clearLocalValidationErrors(value)
        downstream.emit(next)
    }
}
