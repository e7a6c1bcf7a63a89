/*
 * Holds the list of DeFi wallet summaries in an in-memory cache, loading it from
 * apiService.getWallets and treating it as stale after five minutes. invalidate marks the cached
 * list stale rather than clearing it.
 */
package com.blockchain.flowlogin.data.defi

import com.blockchain.api.services.NabuDefiWalletApiService
import com.blockchain.api.wallet.data.DefiWalletSummaryDto
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.storedatasource.FlushableDataSource

class DefiWalletStore(
    private val apiService: NabuDefiWalletApiService
) : Store<List<DefiWalletSummaryDto>> by InMemoryCacheStoreBuilder()
    .build(
        storeId = "DefiWalletStore",
        fetcher = Fetcher.Keyed.ofOutcome { _: Unit -> apiService.getWallets() },
        mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE)
    ), FlushableDataSource {

    override fun invalidate() {
        markAsStale()
    }
}
