/*
 * Serves perps insights through a keyed in-memory store: every KeyedStore call is delegated to the
 * store built in the class header. That store's fetcher calls perpsApi.insights with the key's
 * provider and symbol, and its freshness mediator decides when a cached entry must be fetched
 * again.
 */
package com.blockchain.perps.data.markets

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.PerpsInsightsResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** Keyed by insights API parameters (`provider` + `symbol`). Cached in memory, with a 1-day freshness contract. */
internal class InsightsStore(
    private val perpsApi: PerpsApi
) : KeyedStore<InsightsStore.Key, PerpsInsightsResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "InsightsStore",
    fetcher = Fetcher.Keyed.ofOutcome(
        mapper = { key -> perpsApi.insights(key.provider, key.symbol) }
    ),
    mediator = FreshnessMediator(freshness = Freshness.ofDays(1L))
) {

    // As a data class, two keys are equal only when both provider and symbol match, so each pair
    // gets its own cache entry.
    data class Key(val provider: String, val symbol: String)

    companion object
}
