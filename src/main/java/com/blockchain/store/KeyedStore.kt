package com.blockchain.store

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.KeyedFreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.data.FreshnessStrategy.Companion.withKey
import kotlinx.coroutines.flow.Flow

/**
 * A cached source of one value a key; each key is cached and fetched on its own.
 */
interface KeyedStore<K, T> {
    fun stream(freshnessStrategy: KeyedFreshnessStrategy<K>): Flow<DataResource<T>>

    fun streamWithKey(
        key: K,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale),
    ): Flow<DataResource<T>> = stream(freshnessStrategy.withKey(key))

    fun markAsStale(key: K)

    fun markStoreAsStale()

    /**
     * Fetches the key in the background when its cache is missing or stale.
     */
    fun warm(key: K)
}
