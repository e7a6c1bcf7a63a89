/*
 * Holds the AI tool list from the API in a single unkeyed in-memory store that counts as fresh for
 * one day. It is also a FlushableDataSource, so callers can invalidate the cached list on demand.
 */
package piuk.blockchain.android.ai

import com.blockchain.api.ai.ToolsResponse
import com.blockchain.api.ai.service.AiApiService
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.storedatasource.FlushableDataSource

internal class AiToolsStore(
    private val api: AiApiService,
) : Store<ToolsResponse> by InMemoryCacheStoreBuilder().build(
    storeId = STORE_ID,
    fetcher = Fetcher.ofOutcome {
        api.tools()
    },
    mediator = FreshnessMediator(
        Freshness.ofDays(1)
    )
), FlushableDataSource {

    // Invalidation only delegates to markAsStale, so it works through the store's staleness
    // handling instead of waiting out the one-day window.
    override fun invalidate() {
        markAsStale()
    }

    companion object {
        private const val STORE_ID = "AiToolsStore"
    }
}
