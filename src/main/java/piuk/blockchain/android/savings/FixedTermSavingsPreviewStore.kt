/*
 * Caches fixed-term savings preview responses in memory, keyed by the requested amount and
 * maturity, and calls the savings API when no usable entry exists. An entry counts as fresh for 15
 * seconds, after which the freshness mediator allows a refetch for that key.
 */
package piuk.blockchain.android.savings

import com.blockchain.api.savings.FixedTermSavingsPreviewResponseDto
import com.blockchain.api.savings.SavingsMaturityDto
import com.blockchain.api.savings.SavingsMoneyDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class FixedTermSavingsPreviewStore(
    private val savingsApiService: SavingsApiService,
) : KeyedStore<FixedTermSavingsPreviewStore.Key, FixedTermSavingsPreviewResponseDto> by
    InMemoryCacheStoreBuilder().buildKeyed(
        storeId = "FixedTermSavingsPreviewStore",
        fetcher = Fetcher.Keyed.ofOutcome { key ->
            savingsApiService.previewFixedTermSavings(
                amount = key.amount,
                maturity = key.maturity,
            )
        },
        mediator = FreshnessMediator(Freshness.ofSeconds(15)),
    ) {

    // The data class equality decides cache hits, so two requests with equal amount and maturity
    // DTOs share one entry.
    data class Key(
        val amount: SavingsMoneyDto,
        val maturity: SavingsMaturityDto,
    )

    companion object
}
