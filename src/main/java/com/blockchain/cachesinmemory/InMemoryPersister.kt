package com.blockchain.cachesinmemory

import com.blockchain.store.CachedData
import com.blockchain.store.Persister

/**
 * Keeps a store's entries in its cache of the [InMemoryCacheProvider].
 */
internal class InMemoryPersister<K, T>(private val entries: MutableMap<Any?, CachedData<*, *>>) : Persister<K, T> {

    @Suppress("UNCHECKED_CAST")
    override fun read(key: K): CachedData<K, T>? = entries[key] as CachedData<K, T>?

    override fun write(cachedData: CachedData<K, T>) {
        entries[cachedData.key] = cachedData
    }

    override fun markAsStale(key: K) {
        entries.computeIfPresent(key) { _, cached -> cached.copy(lastFetched = 0) }
    }

    override fun markStoreAsStale() {
        entries.replaceAll { _, cached -> cached.copy(lastFetched = 0) }
    }

    override fun clear() = entries.clear()
}
