package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps the upstream flow of the validate chain into transactions with limits.
class ValidateInlinedMap5(
    val upstream: Flow<PositionTransaction>,
    val processor: PositionTransactionProcessor
) : Flow<TransactionWithLimits> {
    /**
     * Each call collects upstream anew, so every collector runs its own pass through the chain.
     */
    override suspend fun collect(collector: FlowCollector<TransactionWithLimits>) {
        upstream.collect(
            ValidateInlinedMap5Collector(
                collector,
                processor
            )
        )
    }
}
