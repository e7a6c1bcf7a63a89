/*
 * Converts each incoming PredictionsWithdrawalTransaction into QuoteArgs using the processor's
 * toQuoteArgs and emits that to the wrapped collector.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

internal class QuoteArgsCollector(
    private val collector: FlowCollector<QuoteArgs>,
    private val processor: PredictionsWithdrawalTransactionProcessor
) : FlowCollector<PredictionsWithdrawalTransaction> {
    override suspend fun emit(value: PredictionsWithdrawalTransaction) {
        // One QuoteArgs goes downstream per transaction received.
        collector.emit(processor.toQuoteArgs(value))
    }
}
