package com.blockchain.store

/**
 * Decides whether a cached read goes to the fetcher; null when nothing is cached for the key.
 */
interface Mediator<K, T> {
    fun shouldFetch(cachedData: CachedData<K, T>?): Boolean
}
