/*
 * Turns a stream of transaction-with-balance pairs into bare transactions, emitting each pair's tx
 * in source order without filtering.
 */
package com.blockchain.predictions.domain.withdrawals

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransactionFromBalanceFlow(
    private val source: Flow<TransactionWithBalance>
) : Flow<PredictionsWithdrawalTransaction> {
    override suspend fun collect(collector: FlowCollector<PredictionsWithdrawalTransaction>) {
        source.collect {
            collector.emit(it.tx)
        }
    }
}
