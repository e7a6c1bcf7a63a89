/*
 * Runs each upstream transaction through the processor's leverage and liquidation-price check and
 * emits the returned value instead of the original.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LeverageValidatedFlow(
    private val flow: Flow<TransactionWithLimits>,
    private val processor: PositionTransactionProcessor,
) : Flow<TransactionWithLimits> {
    override suspend fun collect(collector: FlowCollector<TransactionWithLimits>) {
        // Nothing runs until this flow is collected, and each new collection runs the wrapped flow
        // again.
        flow.collect {
            collector.emit(processor.validateLeverageAndLiquidationPrice(it))
        }
    }
}
