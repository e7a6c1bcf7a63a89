/*
 * Wraps a collector so that every emitted transaction first goes through the processor's
 * within-limits check.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.FlowCollector

internal class WithinLimitsValidatingCollector(
    private val collector: FlowCollector<TransactionWithLimits>,
    private val processor: PositionTransactionProcessor
) : FlowCollector<TransactionWithLimits> {
    override suspend fun emit(value: TransactionWithLimits) {
        // Only the checked value reaches the wrapped collector; if the check throws, it reaches
        // the emitting flow.
        collector.emit(processor.validateWithinLimits(value))
    }
}
