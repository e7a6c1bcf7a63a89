/*
 * Forwards each element downstream as the result of processor.validateSufficientFunds rather than
 * the original value.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.FlowCollector

// Re-emits each transaction after checking it against the available funds.
class ValidateInlinedMap6Collector(
    val downstream: FlowCollector<TransactionWithLimits>,
    val processor: PositionTransactionProcessor
) : FlowCollector<TransactionWithLimits> {
    override suspend fun emit(value: TransactionWithLimits) {
        value.run {
            // The argument is evaluated first, so an exception from validateSufficientFunds
            // propagates out of emit and nothing is emitted for that element.
            downstream.emit(
                processor.validateSufficientFunds(
                    this
                )
            )
        }
    }
}
