/*
 * Caches one lending limits response in memory, fetched from EligibilityLimitsApiService with a
 * request from LendingLimitsRequestDto.allProductsAllAssets() and explicit request and response
 * serializers.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.limits.LendingLimitsRequestDto
import com.blockchain.api.lending.limits.LendingLimitsResponseDto
import com.blockchain.api.services.EligibilityLimitsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * This class is public, unlike the internal stores beside it, and passes no cache configuration,
 * so the thirty-minute freshness mediator is the only refresh setting given.
 */
class LendingLimitsStore(
    private val eligibilityLimitsApiService: EligibilityLimitsApiService
) : Store<LendingLimitsResponseDto> by InMemoryCacheStoreBuilder().build(
    storeId = "LendingLimitsStore",
    fetcher = Fetcher.ofOutcome(
        mapper = {
            eligibilityLimitsApiService.getEligibilityLimits(
                request = LendingLimitsRequestDto.allProductsAllAssets(),
                requestSerializer = LendingLimitsRequestDto.serializer(),
                responseSerializer = LendingLimitsResponseDto.serializer()
            )
        }
    ),
    mediator = FreshnessMediator(Freshness.ofMinutes(30))
)
