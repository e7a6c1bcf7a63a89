package com.blockchain.store

/**
 * Where a store keeps its cached entries.
 */
interface Persister<K, T> {
    fun read(key: K): CachedData<K, T>?

    fun write(cachedData: CachedData<K, T>)

    fun markAsStale(key: K)

    fun markStoreAsStale()

    fun clear()
}
