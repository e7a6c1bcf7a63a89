/*
 * Caches the list of perps providers in memory, fetched from PerpsApi with no key, and reuses it
 * under a one-day freshness mediator.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.PerpsProviderResponse
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import kotlinx.coroutines.flow.Flow

class ProvidersStore(private val perpsApi: PerpsApi) : Store<List<PerpsProviderResponse>> {
    companion object {
        private const val STORE_ID = "ProvidersStore"
    }

    /**
     * Unlike the account summary store, this one is unkeyed and is built without a cache
     * configuration, so one provider list is shared by all callers.
     */
    private val delegate = InMemoryCacheStoreBuilder().build(
        storeId = STORE_ID,
        fetcher = Fetcher.ofOutcome {
            perpsApi.providers()
        },
        mediator = FreshnessMediator(Freshness.ofDays(1))
    )

    /**
     * Staleness applies to the single cached list.
     */
    override fun markAsStale() {
        delegate.markAsStale()
    }

    override fun stream(request: FreshnessStrategy): Flow<DataResource<List<PerpsProviderResponse>>> = delegate.stream(
        request
    )

    override fun warm() {
        delegate.warm()
    }
}
