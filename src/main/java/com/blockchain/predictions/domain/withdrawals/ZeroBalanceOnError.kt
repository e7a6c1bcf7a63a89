/*
 * Handles an error by ignoring it and emitting a zero amount in the processor's fiat currency
 * instead.
 */
package com.blockchain.predictions.domain.withdrawals

import info.blockchain.balance.Money
import kotlinx.coroutines.flow.FlowCollector

internal class ZeroBalanceOnError(
    private val processor: PredictionsWithdrawalTransactionProcessor,
) {

    suspend operator fun invoke(collector: FlowCollector<Money>, error: Throwable) {
        collector.emit(Money.zero(processor.fiatCurrency))
    }
}
