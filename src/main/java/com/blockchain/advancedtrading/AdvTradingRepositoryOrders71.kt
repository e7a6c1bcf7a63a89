/*
 * Builds a function object where every call is passed to the repository's toAdvTradingOrder
 * conversion.
 */
package com.blockchain.advancedtrading

import com.blockchain.api.trading.AdvTradingOrderDto

class AdvTradingRepositoryOrders71(
    private val advTradingRepository: AdvTradingRepository
) : (AdvTradingOrderDto) -> AdvTradingOrder by advTradingRepository::toAdvTradingOrder
