/*
 * Caches the AI model list from the API in memory, treating it as fresh for one day before
 * fetching again.
 */
package piuk.blockchain.android.ai

import com.blockchain.api.ai.ModelResponse
import com.blockchain.api.ai.service.AiApiService
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.storedatasource.FlushableDataSource

class AiModelsStore(private val api: AiApiService) : Store<ModelResponse> by InMemoryCacheStoreBuilder().build(
    storeId = STORE_ID,
    fetcher = Fetcher.ofOutcome {
        api.models()
    },
    mediator = FreshnessMediator(Freshness.ofDays(1))
), FlushableDataSource {
    override fun invalidate() {
        // Marking the cache stale makes the next read fetch from the API again.
        markAsStale()
    }
    companion object {
        private const val STORE_ID = "AIModelsStore"
    }
}
