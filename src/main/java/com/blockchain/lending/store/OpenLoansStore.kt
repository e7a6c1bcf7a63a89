/*
 * Caches open loans per string key in memory, sending every KeyedStore call to a store that
 * fetches through the lending API's openLoans call. It works like the closed-loans store, with the
 * same one-hour freshness window and its own store id.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.LoanDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

internal class OpenLoansStore(
    private val lendingApiService: LendingApiService
) : KeyedStore<String, List<LoanDto.OpenLoanDto>> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "OpenLoansStore",
    fetcher = Fetcher.Keyed.ofOutcome { key: String -> lendingApiService.openLoans(key) },
    mediator = FreshnessMediator(Freshness.DURATION_1_HOUR)
)
