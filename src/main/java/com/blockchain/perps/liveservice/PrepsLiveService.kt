package com.blockchain.perps.liveservice

import com.blockchain.perps.domain.markets.Candle
import com.blockchain.perps.domain.markets.CandlesKey
import com.blockchain.perps.domain.markets.MarketPrice
import com.blockchain.perps.domain.user.LiveUser
import com.blockchain.perps.domain.user.PerpsPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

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

    /** The live price of one market, from its first update on (subscribe to its price first). */
    fun priceStateForSymbolAggregated(symbol: String): Flow<MarketPrice> =
        prices.mapNotNull { it[symbol] }.distinctUntilChanged()

    /** The user's open position in one market, or null while there is none. */
    fun positionForSymbol(symbol: String): Flow<PerpsPosition?> =
        user.map { live -> live.positions.firstOrNull { it.market.symbol == symbol } }.distinctUntilChanged()
}
