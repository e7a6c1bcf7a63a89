package com.blockchain.cachesinmemory

import com.blockchain.store.CachedData
import java.util.concurrent.ConcurrentHashMap

/**
 * The in-memory caches of all stores, one a store id, so stores built with the same id share their
 * entries.
 */
class InMemoryCacheProvider {
    private val caches = ConcurrentHashMap<String, MutableMap<Any?, CachedData<*, *>>>()

    fun cacheFor(storeId: String): MutableMap<Any?, CachedData<*, *>> =
        caches.getOrPut(storeId) { ConcurrentHashMap() }

    suspend fun wipeAll() {
        caches.values.forEach { it.clear() }
    }
}
