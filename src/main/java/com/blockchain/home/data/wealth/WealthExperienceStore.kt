/*
 * Caches the user's wealth-experience opt-in status in memory and loads it through WealthService's
 * getWealthExperienceOptInStatus. A cached value counts as fresh for one day, and the cache is
 * tied to the WealthExperienceOptInStatusUpdate notification event.
 */
package com.blockchain.home.data.wealth

import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.home.wealth.WealthExperienceOptIn
import com.blockchain.home.wealth.WealthService
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Every Store member is delegated to the built in-memory store, so this class adds no behaviour of
 * its own.
 */
class WealthExperienceStore(
    private val service: WealthService,
) : Store<WealthExperienceOptIn> by InMemoryCacheStoreBuilder().build(
    storeId = "WealthExperienceStore",
    cacheConfiguration = CacheConfiguration.on(NotificationEvent.WealthExperienceOptInStatusUpdate),
    fetcher = Fetcher.ofOutcome { service.getWealthExperienceOptInStatus() },
    mediator = FreshnessMediator(
        freshness = Freshness.ofDays(1),
    )
) {
    companion object
}
