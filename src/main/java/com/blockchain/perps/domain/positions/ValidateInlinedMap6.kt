/*
 * Wraps an upstream flow, routing each element through ValidateInlinedMap6Collector with the given
 * processor; nothing runs until collect is called.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Applies the sufficient-funds validation to every upstream element.
class ValidateInlinedMap6(
    val upstream: Flow<TransactionWithLimits>,
    val processor: PositionTransactionProcessor
) : Flow<TransactionWithLimits> {
    override suspend fun collect(collector: FlowCollector<TransactionWithLimits>) {
        // Each collect call starts its own upstream collection with a fresh collector.
        upstream.collect(
            ValidateInlinedMap6Collector(
                collector,
                processor
            )
        )
    }
}
