/*
 * Caches the open-orders result of AdvTradingApiService in an in-memory store with the id
 * "AdvTradingOpenOrdersStore". Its setup matches the closed-orders store except for the endpoint
 * and id. Every Store call is delegated to the built instance, with freshness set by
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
 * Caches open adv trading orders
 */
class AdvTradingOpenOrdersStore(
    val apiService: AdvTradingApiService
) : Store<List<AdvTradingOrderDto>> by InMemoryCacheStoreBuilder().build(
    fetcher = Fetcher.Keyed.ofOutcome {
        /**
         * The lambda ignores any key, so all requests make this same openOrders call.
         */
        apiService.openOrders()
    },
    storeId = "AdvTradingOpenOrdersStore",
    mediator = FreshnessMediator(Freshness.DURATION_1_MINUTE)
)
