/*
 * Caches PerpsMarketsResponse per provider key in memory, loading it from PerpsApi when needed.
 * Every KeyedStore call is delegated to one store built at construction, whose fetcher passes the
 * key straight to perpsMarkets and whose mediator treats data older than five minutes as stale.
 */
package com.blockchain.perps.data.markets

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.PerpsMarketsResponse
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

class MarketsStore(
    private val perpsApi: PerpsApi,
) : KeyedStore<String, PerpsMarketsResponse> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        storeId = STORE_ID, // in-memory cache, stale after 5 minutes
        fetcher = Fetcher
            .Keyed
            .ofOutcome { provider ->
                perpsApi.perpsMarkets(provider)
            },
        mediator = FreshnessMediator(Freshness.ofMinutes(5)),
    ) {
    companion object {
        private const val STORE_ID = "MarketsStore"
    }
}
