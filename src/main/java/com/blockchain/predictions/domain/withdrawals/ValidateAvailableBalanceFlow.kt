/*
 * Wraps an upstream TransactionWithBalance flow so every value collected from it first passes
 * through validateAvailableBalance via ValidateAvailableBalanceCollector.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidateAvailableBalanceFlow(
    private val flow: Flow<TransactionWithBalance>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        // Every collect call restarts the upstream flow under a new wrapper.
        flow.collect(ValidateAvailableBalanceCollector(collector, processor))
    }
}
