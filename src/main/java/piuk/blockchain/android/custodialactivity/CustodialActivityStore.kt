package piuk.blockchain.android.custodialactivity

import com.blockchain.api.activity.data.ActivityTransactionsResponseDto
import com.blockchain.api.services.ActivityApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency

/** Pages of the custodial activity feed, kept for a minute per query. */
class CustodialActivityStore(
    private val activityApiService: ActivityApiService
) : KeyedStore<CustodialActivityStore.Key, ActivityTransactionsResponseDto> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "CustodialActivityStore",
    fetcher = Fetcher.Keyed.ofOutcome { key: Key ->
        activityApiService.getActivities(
            displayCurrency = key.displayCurrency,
            currency = key.asset,
            afterId = key.lastActivityId,
            afterValue = key.lastActivityCreatedAtRaw,
            pendingOnly = key.pendingOnly,
            search = key.search,
            categories = key.categoryNames
        )
    },
    mediator = FreshnessMediator(Freshness.ofMinutes(1))
) {
    /** The page after the activity with [lastActivityId] created at [lastActivityCreatedAtRaw]; the first when both are null. */
    data class Key(
        val displayCurrency: FiatCurrency,
        val asset: Currency?,
        val lastActivityId: String?,
        val lastActivityCreatedAtRaw: String?,
        val pendingOnly: Boolean,
        val search: String?,
        val categoryNames: List<String>?
    )
}
