/*
 * Emits only the tx field of each element; limits and balance are discarded.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.FlowCollector

// Unwraps the validated transaction from its limits wrapper.
class ValidateInlinedMap7Collector(
    val downstream: FlowCollector<PositionTransaction>
) : FlowCollector<TransactionWithLimits> {
    override suspend fun emit(value: TransactionWithLimits) {
        // Inside run, tx refers to value.tx.
        value.run {
            downstream.emit(
                tx
            )
        }
    }
}
