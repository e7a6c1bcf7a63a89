/*
 * Caches lending eligibility limits per FiatCurrency in memory, delegating every KeyedStore member
 * to a store built at construction; each lookup calls getEligibilityLimits with the key as
 * currency and passes the response DTO's serializer explicitly for decoding.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.limits.LendingEligibilityLimitsResponseDto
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
 * The event list holds the capacity store's six events plus KycStatusChanged, so it is the wider
 * of the two keyed stores' lists; freshness is thirty minutes rather than the capacity store's one
 * minute.
 */
internal class LendingEligibilityLimitsStore(
    private val lendingApiService: LendingApiService
) : KeyedStore<FiatCurrency, LendingEligibilityLimitsResponseDto> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "LendingEligibilityLimitsStore",
    fetcher = Fetcher.Keyed.ofOutcome(
        mapper = { tradingCurrency ->
            lendingApiService.getEligibilityLimits(
                currency = tradingCurrency,
                serializer = LendingEligibilityLimitsResponseDto.serializer()
            )
        }
    ),
    cacheConfiguration = CacheConfiguration.on(
        NotificationEvent.KycStatusChanged,
        NotificationEvent.CollateralUpdated,
        NotificationEvent.LoanUpdated,
        NotificationEvent.LtvHealthChanged,
        NotificationEvent.DisplayCurrencyUpdated,
        NotificationEvent.TradingCurrencyUpdated,
        NotificationEvent.MainDashboardPullToRefresh
    ),
    mediator = FreshnessMediator(Freshness.ofMinutes(30))
)
