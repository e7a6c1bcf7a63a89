/*
 * Keeps liquidation responses in an in-memory cache keyed by request body. Missing entries are
 * fetched from PerpsApi, and an entry counts as fresh for five minutes.
 */
package com.blockchain.perps.data.liquidation

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.LiquidationRequestBody
import com.blockchain.api.perps.data.LiquidationResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Every KeyedStore call is delegated to the built in-memory store. The fetcher's Outcome error
 * becomes the store's failure for that key.
 */
internal class LiquidationStore(
    private val perpsApi: PerpsApi
) : KeyedStore<LiquidationRequestBody, LiquidationResponse> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        storeId = "LiquidationStore",
        fetcher = Fetcher.Keyed.ofOutcome { body ->
            perpsApi.liquidation(body)
        },
        mediator = FreshnessMediator(Freshness.ofMinutes(5)),
    ) {
    companion object
}
