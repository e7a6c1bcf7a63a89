/*
 * Caches one unkeyed lending eligibility response in memory, fetched from
 * EligibilityActionApiService with a single request built by
 * LendingEligibilityRequestDto.allProductsAllAssets(); both request and response serializers are
 * supplied, so the service gets what it needs to encode the body and decode the reply.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.LendingEligibilityRequestDto
import com.blockchain.api.lending.LendingEligibilityResponseDto
import com.blockchain.api.services.EligibilityActionApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * The cache configuration joins five notification events with CacheConfiguration.onLogin() through
 * +, the only store here that includes login; it omits TradingCurrencyUpdated and
 * LtvHealthChanged, which the keyed stores list, and the freshness window is thirty minutes.
 */
internal class LendingEligibilityStore(
    private val eligibilityActionApiService: EligibilityActionApiService
) : Store<LendingEligibilityResponseDto> by InMemoryCacheStoreBuilder().build(
    storeId = "LendingEligibilityStore",
    fetcher = Fetcher.ofOutcome(
        mapper = {
            eligibilityActionApiService.getEligibilityAction(
                request = LendingEligibilityRequestDto.allProductsAllAssets(),
                requestSerializer = LendingEligibilityRequestDto.serializer(),
                responseSerializer =
                LendingEligibilityResponseDto.serializer()
            )
        }
    ),
    cacheConfiguration = CacheConfiguration.on(
        NotificationEvent.KycStatusChanged,
        NotificationEvent.CollateralUpdated,
        NotificationEvent.LoanUpdated,
        NotificationEvent.DisplayCurrencyUpdated,
        NotificationEvent.MainDashboardPullToRefresh
    ) + CacheConfiguration.onLogin(),
    mediator = FreshnessMediator(Freshness.ofMinutes(30))
)
