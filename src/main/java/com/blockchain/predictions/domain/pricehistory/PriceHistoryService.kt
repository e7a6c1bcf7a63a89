package com.blockchain.predictions.domain.pricehistory

import com.blockchain.outcome.Outcome

interface PriceHistoryService {
    suspend fun availableIntervals(): Outcome<Throwable, List<PriceHistoryInterval>>

    /**
     * Fetches history for several ids in one call, for a single interval.
     */
    suspend fun priceHistory(conditionIds: List<String>, interval: PriceHistoryInterval): Outcome<Throwable, PriceHistory>
}
