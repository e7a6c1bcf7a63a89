/*
 * Turns a flow of TransactionWithLimits into a flow of PositionTransaction by collecting upstream
 * through ValidateInlinedMap7Collector, dropping limits and balance.
 */
package com.blockchain.perps.domain.positions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps validated transactions with limits back to plain transactions.
class ValidateInlinedMap7(
    val upstream: Flow<TransactionWithLimits>
) : Flow<PositionTransaction> {
    override suspend fun collect(collector: FlowCollector<PositionTransaction>) {
        // Each collect starts a new upstream collection.
        upstream.collect(
            ValidateInlinedMap7Collector(
                collector
            )
        )
    }
}
