/*
 * Forwards each TransactionWithBalance downstream after the processor's clearLocalValidationErrors
 * has run on it, one value per emit.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

internal class ClearLocalValidationErrorsCollector(
    private val collector: FlowCollector<TransactionWithBalance>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : FlowCollector<TransactionWithBalance> {
    override suspend fun emit(value: TransactionWithBalance) {
        // Exceptions from the processor or downstream propagate back to the upstream emitter.
        collector.emit(processor.clearLocalValidationErrors(value))
    }
}
