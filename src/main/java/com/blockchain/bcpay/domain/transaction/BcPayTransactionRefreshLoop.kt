/*
 * When active, keeps the price current: each new input set clears the old price, refreshes limits
 * once, then polls the price every ten seconds until refreshPrice returns false.
 */
package com.blockchain.bcpay.domain.transaction

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onEach

class BcPayTransactionRefreshLoop(
    private val processor: BcPayTransactionProcessor
) {
    suspend operator fun invoke(refreshActive: Boolean) {
        if (!refreshActive) {
            processor.resetPrice()
            return
        }
        processor
            .transactionInputs()
            .onEach { processor.resetPrice() }
            .collectLatest { inputs ->
                processor.refreshLimits(inputs)
                while (true) {
                    if (!processor.refreshPrice(inputs)) break
                    delay(PRICE_REFRESH_INTERVAL_MS)
                }
            }
    }

    private companion object {
        const val PRICE_REFRESH_INTERVAL_MS = 10_000L
    }
}
