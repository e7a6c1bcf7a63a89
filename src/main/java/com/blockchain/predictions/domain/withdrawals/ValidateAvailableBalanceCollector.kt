/*
 * Runs each TransactionWithBalance through the processor's validateAvailableBalance and forwards
 * the value it returns to the wrapped collector.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

internal class ValidateAvailableBalanceCollector(
    private val collector: FlowCollector<TransactionWithBalance>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        // The processor's result, not the original input, is what goes downstream.
        collector.emit(processor.validateAvailableBalance(value))
    }
}
