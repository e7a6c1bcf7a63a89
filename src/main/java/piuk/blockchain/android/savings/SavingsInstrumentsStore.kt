package piuk.blockchain.android.savings

import com.blockchain.api.savings.SavingsInstrumentsResponseDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** The assets savings accepts, cached in memory for an hour. */
class SavingsInstrumentsStore(
    private val savingsApiService: SavingsApiService,
) : Store<SavingsInstrumentsResponseDto> by InMemoryCacheStoreBuilder().build(
    storeId = "SavingsInstrumentsStore",
    fetcher = Fetcher.ofOutcome { savingsApiService.instruments() },
    mediator = FreshnessMediator(Freshness.DURATION_1_HOUR),
)
