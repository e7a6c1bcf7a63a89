package piuk.blockchain.android.savings

import com.blockchain.api.savings.SavingsLimitsResponseDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** The savings limits of every asset, cached in memory for an hour. */
class SavingsLimitsStore(
    private val savingsApiService: SavingsApiService,
) : Store<SavingsLimitsResponseDto> by InMemoryCacheStoreBuilder().build(
    storeId = "SavingsLimitsStore",
    fetcher = Fetcher.ofOutcome { savingsApiService.limits() },
    mediator = FreshnessMediator(Freshness.DURATION_1_HOUR),
)
