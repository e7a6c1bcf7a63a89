package com.blockchain.store

/**
 * A store's cached entry: the key, its data, and when it was fetched in milliseconds since the
 * epoch; 0 once the entry is marked stale.
 */
data class CachedData<K, T>(
    val key: K,
    val data: T,
    val lastFetched: Long,
)
