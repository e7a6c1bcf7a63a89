/*
 * Writes each emitted Money into the processor's balance state, so that state always holds the
 * latest value.
 */
package com.blockchain.predictions.domain.withdrawals

import info.blockchain.balance.Money
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.updateAndGet

internal class BalanceStateCollector(
    private val processor: PredictionsWithdrawalTransactionProcessor,
) : FlowCollector<Money> {

    override suspend fun emit(value: Money) {
        // The lambda ignores the old value, so this acts as a plain set.
        processor.balance.updateAndGet { value }
    }
}
