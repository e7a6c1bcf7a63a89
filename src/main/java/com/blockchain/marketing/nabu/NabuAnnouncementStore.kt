/*
 * Keeps the announcements response in an in-memory store and delegates all Store behaviour to it.
 * The store fetches from the announcements API through an outcome-based fetcher, and a freshness
 * mediator treats a cached copy as usable for one hour.
 */
package com.blockchain.marketing.nabu

import com.blockchain.api.marketing.NabuAnnouncementsDto
import com.blockchain.api.services.NabuAnnouncementsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.storedatasource.FlushableDataSource

class NabuAnnouncementStore(
    private val nabuAnnouncementsApiService: NabuAnnouncementsApiService
) : Store<NabuAnnouncementsDto> by InMemoryCacheStoreBuilder()
    .build(
        storeId = "NabuAnnouncementStore",
        fetcher = Fetcher.ofOutcome {
            nabuAnnouncementsApiService.getAnnouncements()
        },
        mediator = FreshnessMediator(
            Freshness.ofHours(hours = 1)
        )
    ), FlushableDataSource {

    // Meets FlushableDataSource by marking the delegated store's cached announcements stale.
    override fun invalidate() {
        markAsStale()
    }
}
