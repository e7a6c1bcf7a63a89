/*
 * Converts each incoming withdrawal transaction into quote arguments through the processor, then
 * passes them on to the wrapped collector.
 */
package com.blockchain.perps.domain.withdrawals

import kotlinx.coroutines.flow.FlowCollector

class QuoteArgsCollector(
    private val collector: FlowCollector<QuoteArgs>,
    private val processor: WithdrawalTransactionProcessor
) : FlowCollector<WithdrawalTransaction> {
    override suspend fun emit(value: WithdrawalTransaction) {
        collector.emit(
            processor.toQuoteArgs(value)
        )
    }
}
