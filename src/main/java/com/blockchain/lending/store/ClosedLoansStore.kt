/*
 * Caches closed loans per key in memory, passing the key unchanged to the lending API's
 * closedLoans call. The mediator treats an entry as fresh for one hour; after that, a read may
 * fetch it again.
 */
package com.blockchain.lending.store

import com.blockchain.api.lending.LoanDto
import com.blockchain.api.services.LendingApiService
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

internal class ClosedLoansStore(
    private val lendingApiService: LendingApiService
) : KeyedStore<String, List<LoanDto.ClosedLoanDto>> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        storeId = "ClosedLoansStore",
        fetcher = Fetcher.Keyed.ofOutcome { key: String ->
            lendingApiService.closedLoans(key)
        },
        mediator = FreshnessMediator(Freshness.DURATION_1_HOUR)
    )
