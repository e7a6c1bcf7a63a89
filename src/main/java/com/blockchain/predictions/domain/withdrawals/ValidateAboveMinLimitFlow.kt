/*
 * Runs each incoming element through the processor's minimum-limit check and emits the returned
 * value one for one, so validation stages chain as flows.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ValidateAboveMinLimitFlow(
    private val source: Flow<TransactionWithBalance>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : Flow<TransactionWithBalance> {
    override suspend fun collect(collector: FlowCollector<TransactionWithBalance>) {
        source.collect {
            collector.emit(processor.validateAboveMinLimit(it))
        }
    }
}
