package com.blockchain.advancedtrading

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.flow.Flow

/** The user's limit orders: placed, listed, read one by one and cancelled. */
interface AdvTradingOrderService {
    suspend fun createOrder(request: AdvTradingOrderRequest): Outcome<Exception, Unit>

    /** The open and closed orders, again each time they change. */
    fun orders(forceRefresh: Boolean): Flow<List<AdvTradingOrder>>

    suspend fun order(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
        orderId: String
    ): Outcome<Exception, AdvTradingOrder>

    suspend fun cancelOrder(order: AdvTradingOrder): Outcome<Exception, Unit>
}
