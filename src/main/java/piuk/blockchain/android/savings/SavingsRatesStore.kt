package piuk.blockchain.android.savings

import com.blockchain.api.savings.SavingsRatesDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** The flexible rewards rates of every asset, cached in memory for five minutes. */
class SavingsRatesStore(
    private val savingsApiService: SavingsApiService,
) : Store<SavingsRatesDto> by InMemoryCacheStoreBuilder().build(
    storeId = "SavingsRatesStore",
    fetcher = Fetcher.ofOutcome { savingsApiService.allRates() },
    mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
)
