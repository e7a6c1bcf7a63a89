/*
 * Caches lending capacity from LendingApiService per FiatCurrency in memory, with every KeyedStore
 * member delegated to a store built once at construction; a lookup for a currency fetches capacity
 * for that same currency.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.LendingCapacityDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import info.blockchain.balance.FiatCurrency

/**
 * The fetch lambda captures the constructor's lendingApiService, so each fetch goes through that
 * instance; the one-minute freshness window is the shortest of these lending stores, and the six
 * listed notification events are passed as its cache configuration.
 */
internal class LendingCapacityStore(
    private val lendingApiService: LendingApiService
) : KeyedStore<FiatCurrency, LendingCapacityDto> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        storeId = "LendingCapacityStore",
        fetcher = Fetcher.Keyed.ofOutcome(
            mapper = { currency ->
                lendingApiService.capacity(fiatCurrency = currency)
            }
        ),
        cacheConfiguration = CacheConfiguration.on(
            NotificationEvent.CollateralUpdated,
            NotificationEvent.LoanUpdated,
            NotificationEvent.DisplayCurrencyUpdated,
            NotificationEvent.TradingCurrencyUpdated,
            NotificationEvent.LtvHealthChanged,
            NotificationEvent.MainDashboardPullToRefresh
        ),
        mediator = FreshnessMediator(Freshness.DURATION_1_MINUTE)
    )
