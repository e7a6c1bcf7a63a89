/*
 * Serves perps eligibility by delegating the whole Store interface to a
 * PerpsEligibilityKeyedStore. That store is fed by perpsApi.getEligibility() and persisted as JSON
 * under a fixed store id. Values stay fresh for 12 hours and are tied to the main dashboard
 * pull-to-refresh event. GlobalScope means warm and shared fetches run outside any caller's
 * lifecycle.
 */
package com.blockchain.core.eligibility.cache

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.Eligibility
import com.blockchain.cachespersistedsqldelight.PersistedJsonSqlDelightStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import kotlinx.coroutines.GlobalScope

internal class PerpsEligibilityStore(
    private val perpsApi: PerpsApi,
) : Store<Eligibility> by PerpsEligibilityKeyedStore(
        buildCacheStore = PersistedJsonSqlDelightStoreBuilder(),
        storeId = "PerpsEligibilityStore",
        ttlConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
        dataSerializer = Eligibility.serializer(),
        freshnessMediator = FreshnessMediator(Freshness.ofHours(12)),
        fetcher = Fetcher.ofOutcome { perpsApi.getEligibility() },
        scope = GlobalScope,
    ) {
    companion object
}
