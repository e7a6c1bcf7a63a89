/*
 * Caches one market feature's provider list in memory. It fetches the list from ProvidersClient
 * and keeps it under a one-day freshness window.
 */
package com.blockchain.markets.data.providers

import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.markets.domain.providers.Provider
import com.blockchain.markets.domain.providers.ProvidersClient
import com.blockchain.outcome.mapError
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Delegation builds a separate store for each instance, with the feature name in its id so
 * different features get distinct ids. A client error that is not an Exception is wrapped in one
 * before it reaches the store.
 */
class ProvidersStore(
    private val client: ProvidersClient,
    feature: MarketFeature,
) : Store<List<Provider>> by InMemoryCacheStoreBuilder().build(
    storeId = "${feature.name}MarketProvidersStore",
    fetcher = Fetcher.ofOutcome { client.providers().mapError { it as? Exception ?: Exception(it) } },
    mediator = FreshnessMediator(Freshness.ofDays(1)),
)
