/*
 * Holds the single lending config from LendingApiService in an in-memory Store, fetched by calling
 * config with no argument.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.LendingConfigDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Unlike most stores here, no cache configuration is passed, leaving the one-hour freshness
 * mediator as the only refresh setting given.
 */
internal class LendingConfigStore(
    private val lendingApiService: LendingApiService
) : Store<LendingConfigDto> by InMemoryCacheStoreBuilder()
    .build(
        storeId = "LendingConfigStore",
        // keyed on Unit: the config does not depend on any key
        fetcher = Fetcher.Keyed.ofOutcome(
            mapper = {
                lendingApiService.config()
            }
        ),
        mediator = FreshnessMediator(Freshness.DURATION_1_HOUR)
    )
