/*
 * Caches each AI tool result in memory, keyed by AiToolKey, so a given tool name and parameter
 * string is fetched from the API once and then treated as fresh for ten minutes.
 */
package piuk.blockchain.android.ai

import com.blockchain.api.ai.ToolResponse
import com.blockchain.api.ai.service.AiApiService
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder

/**
 * All store behaviour is delegated to the keyed store built here; the class itself adds no logic.
 */
internal class AiToolStore(
    private val api: AiApiService,
) : KeyedStore<AiToolKey, ToolResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = STORE_ID,
    fetcher = Fetcher.Keyed.ofOutcome { key ->
        api.tool(key.name, key.params)
    },
    mediator = FreshnessMediator(
        Freshness.ofMinutes(10)
    )
) {
    companion object {
        private const val STORE_ID = "AiToolStore"
    }
}
