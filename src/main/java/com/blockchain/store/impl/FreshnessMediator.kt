package com.blockchain.store.impl

import com.blockchain.store.CachedData
import com.blockchain.store.Mediator
import com.blockchain.utils.CurrentTimeProvider

/**
 * Fetches when nothing is cached or the cached entry is older than [freshness]; an entry marked
 * stale has lastFetched 0 and so is always older.
 */
class FreshnessMediator<K, T>(private val freshness: Freshness) : Mediator<K, T> {
    override fun shouldFetch(cachedData: CachedData<K, T>?): Boolean =
        cachedData == null || CurrentTimeProvider.currentTimeMillis() - cachedData.lastFetched > freshness.toMillis()
}
