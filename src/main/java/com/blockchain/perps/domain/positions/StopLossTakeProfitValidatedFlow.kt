/*
 * Emits, for each upstream transaction, the value returned by the processor's stop-loss and
 * take-profit check.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StopLossTakeProfitValidatedFlow(
    private val flow: Flow<TransactionWithLimits>,
    private val processor: PositionTransactionProcessor,
) : Flow<TransactionWithLimits> {
    override suspend fun collect(collector: FlowCollector<TransactionWithLimits>) {
        flow.collect {
            // The next upstream value waits until the downstream emit returns, so checks run one
            // at a time.
            collector.emit(processor.validateStopLossAndTakeProfit(it))
        }
    }
}
