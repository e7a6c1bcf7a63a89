package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fallback balance value emitted when the upstream withdrawable balance flow fails.
 */
private class PositionTransactionZeroFallback(private val processor: PositionTransactionProcessor) {
    /**
     * Replaces the failure with zero in the processor's fiat currency, so the flow still emits.
     */
    suspend operator fun invoke(collector: FlowCollector<Money>, e: Throwable) {
        collector.emit(Money.zero(processor.fiatCurrency))
    }
}
