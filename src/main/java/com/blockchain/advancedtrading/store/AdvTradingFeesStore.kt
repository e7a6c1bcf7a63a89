/*
 * Caches the fees result of AdvTradingApiService in an in-memory store with the id
 * "AdvTradingFeesStore". Every Store call is delegated to the built instance. A FreshnessMediator
 * with Freshness.DURATION_5_MINUTE governs reuse, which is longer than the order stores use.
 */
package com.blockchain.advancedtrading.store

import com.blockchain.api.services.AdvTradingApiService
import com.blockchain.api.trading.AdvTradingFeesDto
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

/**
 * Caches fees.
 */
class AdvTradingFeesStore(
    val apiService: AdvTradingApiService
) : Store<AdvTradingFeesDto> by InMemoryCacheStoreBuilder().build(
    fetcher = Fetcher.Keyed.ofOutcome {
        /**
         * No key value is read, so each fetch makes the same advTradingFees call.
         */
        apiService.advTradingFees()
    },
    storeId = "AdvTradingFeesStore",
    mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE)
)
