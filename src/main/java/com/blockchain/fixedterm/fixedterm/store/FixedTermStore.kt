/*
 * Keeps fixed-term deposit details in an in-memory store, filled from the API service.
 */
package com.blockchain.fixedterm.fixedterm.store

import com.blockchain.api.fixedterm.FixedTermApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * All Store calls are delegated to an in-memory cache store. Its configuration ties it to the main
 * dashboard pull-to-refresh event and to login, and its data is judged by a five-minute freshness
 * strategy.
 */
class FixedTermStore(
    private val fixedTermApiService: FixedTermApiService
) : Store<List<FixedTermInsuranceDetails>> by InMemoryCacheStoreBuilder().build(
    name = "FixedTermStore",
    configuration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh) + CacheConfiguration.onLogin(),
    fetcher = Fetcher.ofOutcome {
        fixedTermApiService.getFixedTermDeposits()
    },
    mediator = FreshnessMediator(
        freshnessStrategy = Freshness.DURATION_5_MINUTE
    )
)
