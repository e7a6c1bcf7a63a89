/*
 * Caches the closed-orders result of AdvTradingApiService in an in-memory store with the id
 * "AdvTradingClosedOrdersStore". The class adds no members of its own and delegates every Store
 * call to the built instance. Cache freshness is governed by a FreshnessMediator set to
 * Freshness.DURATION_1_MINUTE.
 */
package com.blockchain.advancedtrading.store

import com.blockchain.api.services.AdvTradingApiService
import com.blockchain.api.trading.AdvTradingOrderDto
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

/**
 * Caches closed adv trading orders
 */
class AdvTradingClosedOrdersStore(
    val apiService: AdvTradingApiService
) : Store<List<AdvTradingOrderDto>> by InMemoryCacheStoreBuilder().build(
    fetcher = Fetcher.Keyed.ofOutcome {
        /**
         * The lambda uses no key, so every request makes the same closedOrders call.
         */
        apiService.closedOrders()
    },
    storeId = "AdvTradingClosedOrdersStore",
    mediator = FreshnessMediator(Freshness.DURATION_1_MINUTE)
)
