/*
 * Lazily maps an upstream TransactionWithBalance flow through clearLocalValidationErrors by
 * wrapping the caller's collector whenever the flow is collected.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ClearLocalValidationErrorsFlow(
    private val flow: Flow<TransactionWithBalance>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        // Every collect call starts a new upstream collection with its own wrapper.
        flow.collect(ClearLocalValidationErrorsCollector(collector, processor))
    }
}
