package com.blockchain.perps.domain.candles

import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.markets.Market

interface CandlesHistoryService {
    /**
     * Suspends; from and to bound the requested range of candles for this market and interval.
     */
    suspend fun candles(
        market: Market,
        interval: CandlesInterval,
        startTime: Long,
        endTime: Long
    ): Outcome<Exception, List<Candle>>
}
