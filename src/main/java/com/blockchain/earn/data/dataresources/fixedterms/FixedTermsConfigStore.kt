package com.blockchain.earn.data.dataresources.fixedterms

import com.blockchain.api.savings.FixedTermSavingsConfigurationDto
import com.blockchain.api.services.SavingsApiService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.outcome.Outcome
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * The fixed-term products (assets, terms, rates), cached in memory for five minutes; a 403 reads as
 * no products.
 */
class FixedTermsConfigStore(
    private val savingsApiService: SavingsApiService,
) : Store<FixedTermSavingsConfigurationDto> by InMemoryCacheStoreBuilder().build(
    storeId = "FixedTermsConfigStore",
    fetcher = Fetcher.ofOutcome {
        @Suppress("UNCHECKED_CAST")
        FixedTermsConfigStoreKt.normalizeForbiddenToEmptyConfiguration(
            savingsApiService.fixedTermSavingsConfiguration()
        ) as Outcome<Exception, FixedTermSavingsConfigurationDto>
    },
    mediator = FreshnessMediator(Freshness.DURATION_5_MINUTE),
)
