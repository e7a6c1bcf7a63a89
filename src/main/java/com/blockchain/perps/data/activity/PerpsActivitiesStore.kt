package com.blockchain.perps.data.activity

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.activity.PerpsActivitiesItems
import com.blockchain.api.perps.activity.PerpsActivitiesPaginationRequest
import com.blockchain.api.perps.activity.PerpsActivitiesRequest
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.storedatasource.FlushableDataSource
import kotlinx.serialization.Serializable

/**
 * Keyed in-memory cache of perps activities, fresh for five minutes and
 * refreshed on a pull-to-refresh of the main dashboard.
 */
class PerpsActivitiesStore(
    private val perpsApi: PerpsApi,
) : KeyedStore<PerpsActivitiesStore.Key, PerpsActivitiesItems> by InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "PerpsActivitiesStore",
        cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
        fetcher = Fetcher.Keyed.ofOutcome { key ->
            perpsApi.activities(PerpsActivitiesRequest(key.provider, key.userAddress, key.pagination()))
        },
        mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
    ),
    FlushableDataSource {

    // Flushing this data source only marks the store stale through markStoreAsStale; no entries
    // are removed here.
    override fun invalidate() {
        markStoreAsStale()
    }

    companion object

    // Every field separates cache entries; the fetcher sends the provider, the user and the cursor.
    @Serializable
    data class Key(
        val provider: String,
        val userAddress: String,
        val filter: ActivityType,
        val nextCursor: Long,
    )
}

/** The page after [nextCursor]; a cursor of zero or less asks for the first page. */
internal fun PerpsActivitiesStore.Key.pagination(): PerpsActivitiesPaginationRequest? =
    nextCursor.takeIf { it > 0 }?.let { PerpsActivitiesPaginationRequest(it) }
