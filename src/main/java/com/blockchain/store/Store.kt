package com.blockchain.store

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import kotlinx.coroutines.flow.Flow

/**
 * A cached source of one value. The stream gives the value (or Loading, then the fetched value or
 * the fetch's error) and then each later update of the cache.
 */
interface Store<T> {
    fun stream(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
    ): Flow<DataResource<T>>

    fun markAsStale()

    /**
     * Fetches in the background when the cache is missing or stale.
     */
    fun warm()
}
