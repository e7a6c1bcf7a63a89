/*
 * Caches pages of perps transfer activity in memory, one entry per key, fetching each page from
 * the perps API on demand. A five-minute freshness mediator decides when a cached entry is fetched
 * again, and invalidate marks the whole store stale so later reads go back to the API.
 */
package com.blockchain.perps.data.activity

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.activity.PerpsActivitiesItems
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.storedatasource.FlushableDataSource
import kotlinx.serialization.Serializable

class PerpsTransfersStore(
    private val perpsApi: PerpsApi
) : KeyedStore<PerpsTransfersStore.Key, PerpsActivitiesItems> by InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "PerpsTransfersStore",
        fetcher = Fetcher.Keyed.ofOutcome { key: PerpsTransfersStore.Key -> perpsApi.transfers(PerpsTransfersStoreKt.createRequest(key)) },
        mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
    ),
    FlushableDataSource {

    override fun invalidate() {
        // Marks every cached entry stale rather than clearing it, so the next read of any key
        // triggers a new fetch.
        markStoreAsStale()
    }

    companion object

    // Each distinct provider, user address and cursor combination is its own cache entry, so every
    // page of results is cached and refreshed separately.
    @Serializable
    data class Key(
        val provider: String,
        val userAddress: String,
        val nextCursor: Long
    )
}
