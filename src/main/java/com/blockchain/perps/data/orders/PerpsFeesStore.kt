/*
 * Caches perps fee quotes per request. Every KeyedStore call goes to the in-memory store built in
 * the class header, which passes the request body unchanged to perpsApi.fees and fetches again
 * once the mediator finds the entry stale. Cache hits depend on how PerpsFeesRequestBody defines
 * equality.
 */
package com.blockchain.perps.data.orders

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.PerpsFeesRequestBody
import com.blockchain.api.perps.data.PerpsFeesResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** Keyed by the fees request body. Cached with a 15-minute freshness contract. */
internal class PerpsFeesStore(
    private val perpsApi: PerpsApi
) : KeyedStore<PerpsFeesRequestBody, PerpsFeesResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "PerpsFeesStore",
    fetcher = Fetcher.Keyed.ofOutcome(
        mapper = { body -> perpsApi.fees(body) }
    ),
    mediator = FreshnessMediator(freshness = Freshness.ofMinutes(15L))
) {
    // Declares no members, since all store behaviour comes from the delegate built around the
    // constructor's perpsApi.
    companion object
}
