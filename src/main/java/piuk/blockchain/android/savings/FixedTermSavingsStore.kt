package piuk.blockchain.android.savings

import com.blockchain.api.savings.FixedTermSavingsPageDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * The user's fixed-term contracts, one page a [Key], cached in memory for five minutes.
 */
class FixedTermSavingsStore(
    private val savingsApiService: SavingsApiService,
) : KeyedStore<FixedTermSavingsStore.Key, FixedTermSavingsPageDto> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "FixedTermSavingsStore",
    cacheConfiguration = CacheConfiguration.onLogin(),
    fetcher = Fetcher.Keyed.ofOutcome { key ->
        savingsApiService.fixedTermSavings(
            limit = key.limit,
            afterId = key.cursor,
            ccy = key.asset,
            status = key.status,
        )
    },
    mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
) {
    data class Key(
        val limit: Int,
        val cursor: String?,
        val asset: String?,
        val status: String?,
    )
}
