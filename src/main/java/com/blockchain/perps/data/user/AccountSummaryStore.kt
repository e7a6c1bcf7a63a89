/*
 * Caches perps account summaries in memory for each wallet address and provider pair, fetching
 * them from PerpsApi and letting AccountSummaryMediator decide when cached data needs refreshing.
 * Every public method forwards to a single keyed delegate store, so staleness, streaming and
 * warming all act on the same cache.
 */
package com.blockchain.perps.data.user

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.PerpsAccountResponse
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.KeyedFreshnessStrategy
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import kotlinx.coroutines.flow.Flow

class AccountSummaryStore(private val perpsApi: PerpsApi) : KeyedStore<AccountSummaryKey, PerpsAccountResponse> {
    companion object {
        private const val STORE_ID = "AccountSummaryStore"
    }

    /**
     * The cache configuration ties this store to the main dashboard pull-to-refresh notification
     * event, and the fetcher maps each key's two fields straight onto the account summary call.
     */
    private val delegate = InMemoryCacheStoreBuilder().buildKeyed(
        storeId = STORE_ID,
        cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
        fetcher = Fetcher.Keyed.ofOutcome { key ->
            perpsApi.accountSummary(key.walletAddress, key.provider)
        },
        mediator = AccountSummaryMediator
    )

    /**
     * Marks only this key's entry stale; markStoreAsStale below covers every key.
     */
    override fun markAsStale(key: AccountSummaryKey) {
        delegate.markAsStale(key)
    }

    override fun markStoreAsStale() {
        delegate.markStoreAsStale()
    }

    override fun stream(request: KeyedFreshnessStrategy<AccountSummaryKey>): Flow<DataResource<PerpsAccountResponse>> = delegate.stream(
        request
    )

    override fun streamWithKey(
        key: AccountSummaryKey,
        freshnessStrategy: FreshnessStrategy
    ): Flow<DataResource<PerpsAccountResponse>> = delegate.streamWithKey(
        key,
        freshnessStrategy
    )

    override fun warm(key: AccountSummaryKey) {
        delegate.warm(key)
    }
}
