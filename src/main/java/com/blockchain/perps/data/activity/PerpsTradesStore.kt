/*
 * Caches pages of perps trade history in memory, keyed by provider, user address and cursor. Reads
 * go through a keyed in-memory cache whose fetcher turns the key into a request with this file's
 * createRequest and calls the trades API; entries stay fresh for five minutes, and invalidate
 * marks the whole store stale.
 */
package com.blockchain.perps.data.activity

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.activity.PerpsActivitiesItems
import com.blockchain.api.perps.activity.PerpsActivitiesPaginationRequest
import com.blockchain.api.perps.activity.PerpsActivitiesRequest
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.storedatasource.FlushableDataSource
import kotlinx.serialization.Serializable

class PerpsTradesStore(
    private val perpsApi: PerpsApi,
) : KeyedStore<PerpsTradesStore.Key, PerpsActivitiesItems> by InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "PerpsTradesStore",
        fetcher = Fetcher.Keyed.ofOutcome { key: PerpsTradesStore.Key -> perpsApi.trades(key.createRequest()) },
        mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
    ),
    FlushableDataSource {

    override fun invalidate() {
        markStoreAsStale()
    }

    // Each distinct cursor is cached as its own entry; a cursor of 0 or below, such as -1, sends a
    // null pagination and so asks for the first page, while 40 sends
    // PerpsActivitiesPaginationRequest(40).
    @Serializable
    data class Key(
        val provider: String,
        val userAddress: String,
        val nextCursor: Long
    )
}

// Builds the trades request for the given store key.
internal fun PerpsTradesStore.Key.createRequest(): PerpsActivitiesRequest =
    PerpsActivitiesRequest(provider, userAddress, nextCursor.takeIf { it > 0 }?.let { PerpsActivitiesPaginationRequest(it) })
