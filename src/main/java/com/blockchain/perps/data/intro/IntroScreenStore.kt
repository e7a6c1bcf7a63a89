/*
 * Keeps the intro screen response from PerpsApi in an in-memory store, and delegates all Store
 * behaviour to the built cache.
 */
package com.blockchain.perps.data.intro

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.IntroScreenResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class IntroScreenStore(
    private val perpsApi: PerpsApi
) : Store<IntroScreenResponse> by InMemoryCacheStoreBuilder().build(
    storeId = "IntroScreenStore",
    fetcher = Fetcher.ofOutcome { perpsApi.introScreens() },
    mediator = FreshnessMediator(Freshness.ofDays(1))
) {
    companion object
}
