/*
 * Holds a single list of lending tranches in memory, loaded from the lending API's tranches call.
 * The fetcher's key is Unit and is ignored, so only one entry is cached, and it stays fresh for
 * one hour.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.LendingTrancheDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

internal class LendingTranchesStore(
    private val lendingApiService: LendingApiService
) : Store<List<LendingTrancheDto>> by InMemoryCacheStoreBuilder()
    .build(
        storeId = "LendingTranchesStore",
        fetcher = Fetcher.Keyed.ofOutcome { _: Unit ->
            lendingApiService.tranches()
        },
        mediator = FreshnessMediator(Freshness.DURATION_1_HOUR)
    )
