package piuk.blockchain.android.savings

import com.blockchain.api.savings.FixedTermSavingsContractDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * In-memory keyed Store for a fixed-term savings account's detail.
 *
 * Caches each fetched account under its key with a 5 minute freshness duration. Invalidates on
 * the main-dashboard pull-to-refresh gesture and on login.
 */
class FixedTermSavingsDetailStore(
    private val savingsApiService: SavingsApiService,
) : KeyedStore<String, FixedTermSavingsContractDto> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "FixedTermSavingsDetailStore",
    cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh) +
        CacheConfiguration.onLogin(),
    fetcher = Fetcher.Keyed.ofOutcome { accountId ->
        savingsApiService.fixedTermSavings(accountId)
    },
    mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
) {
    // Empty, but declaring it lets other code add extension members on
    // FixedTermSavingsDetailStore.Companion. The store's String key is the accountId, which is
    // passed unchanged to savingsApiService.fixedTermSavings when an entry is fetched.
    companion object
}
