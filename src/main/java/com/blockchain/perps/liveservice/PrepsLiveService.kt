package com.blockchain.perps.liveservice

import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesKey
import com.blockchain.perps.domain.markets.MarketPrice
import com.blockchain.perps.domain.user.LiveUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PrepsLiveService {
    val prices: StateFlow<Map<String, MarketPrice>>
    /**
     * Null is a separate state from an empty candle map.
     */
    val candles: StateFlow<Map<CandlesKey, List<Candle>>?>
    /**
     * Takes a Set, so duplicate subscriptions in one call collapse by data-class equality.
     */
    fun subscribe(subscriptions: Set<Subscription>)
    fun unSubscribe(subscriptions: Set<Subscription>)
    val user: Flow<LiveUser>
    suspend fun connect()
    fun disconnect()
}
