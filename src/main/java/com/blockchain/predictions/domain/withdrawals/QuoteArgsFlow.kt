/*
 * Presents an upstream transaction flow as a flow of QuoteArgs, mapping every value through
 * toQuoteArgs.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class QuoteArgsFlow(
    private val flow: Flow<PredictionsWithdrawalTransaction>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : Flow<QuoteArgs> {
    override suspend fun collect(collector: FlowCollector<QuoteArgs>) {
        // Each collect call builds its own QuoteArgsCollector around the caller's collector,
        // sharing only the processor.
        flow.collect(QuoteArgsCollector(collector, processor))
    }
}
