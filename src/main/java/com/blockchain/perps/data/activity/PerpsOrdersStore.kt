/*
 * Caches pages of perps order history in memory, keyed by provider, user address and cursor. Reads
 * go through a keyed in-memory cache whose fetcher builds the request with createRequest and calls
 * the orders API, and entries count as fresh for five minutes; invalidate marks the whole store
 * stale.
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

class PerpsOrdersStore(
    private val perpsApi: PerpsApi,
) : KeyedStore<PerpsOrdersStore.Key, PerpsActivitiesItems> by InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "PerpsOrdersStore",
        fetcher = Fetcher.Keyed.ofOutcome { key: PerpsOrdersStore.Key -> perpsApi.orders(key.createRequest()) },
        mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
    ),
    FlushableDataSource {

    override fun invalidate() {
        markStoreAsStale()
    }

    // Each distinct cursor is cached as its own entry; a cursor of 0 or less sends no pagination,
    // so nextCursor 0 asks for the first page while 25 sends PerpsActivitiesPaginationRequest(25).
    @Serializable
    data class Key(
        val provider: String,
        val userAddress: String,
        val nextCursor: Long
    )
}

// Builds the orders request for the given store key.
internal fun PerpsOrdersStore.Key.createRequest(): PerpsActivitiesRequest =
    PerpsActivitiesRequest(provider, userAddress, nextCursor.takeIf { it > 0 }?.let { PerpsActivitiesPaginationRequest(it) })
