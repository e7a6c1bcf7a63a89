package piuk.blockchain.android.custodialactivity

import com.blockchain.api.activity.data.ActivityTransactionDto
import com.blockchain.api.services.ActivityApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import info.blockchain.balance.FiatCurrency

/** One custodial activity by id, kept for a minute. */
class CustodialActivityDetailStore(
    private val activityApiService: ActivityApiService
) : KeyedStore<CustodialActivityDetailStore.Key, ActivityTransactionDto> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "CustodialActivityDetailStore",
    fetcher = Fetcher.Keyed.ofOutcome { key: Key -> activityApiService.getActivity(key.id, key.displayCurrency) },
    mediator = FreshnessMediator(Freshness.ofMinutes(1))
) {
    data class Key(
        val displayCurrency: FiatCurrency,
        val id: String
    )
}
