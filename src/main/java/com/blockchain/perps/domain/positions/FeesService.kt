package com.blockchain.perps.domain.positions

import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.markets.Market

interface FeesService {
    /**
     * Suspends while looking up the fees for a single market.
     */
    suspend fun fees(market: Market): Outcome<Exception, Fees>
}
