/*
 * Passes each element through the processor's sufficient-funds check and re-emits the result; the
 * check reruns on every new collection.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidateSufficientFundsFlow(
    private val source: Flow<TransactionWithBalance>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        source.collect {
            collector.emit(processor.validateSufficientFunds(it))
        }
    }
}
