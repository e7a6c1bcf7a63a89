/*
 * Caches the predictions category list in memory. The list is fetched through
 * MarketDataApi.categories, and the FreshnessMediator keeps it for five days.
 */
package com.blockchain.predictions.data.events

import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.api.predictions.generated.model.CategoryResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class CategoriesStore(
    private val marketDataApi: MarketDataApi
) : Store<List<CategoryResponse>> by InMemoryCacheStoreBuilder().build(
    storeId = "PredictionsCategoriesStore",
    fetcher = Fetcher.ofOutcome(
        mapper = {
            marketDataApi.categories()
        }
    ),
    mediator = FreshnessMediator(
        Freshness.ofDays(CATEGORIES_FRESHNESS_DAYS)
    )
) {
    companion object {
        /**
         * Once cached categories are older than this many days, the mediator treats them as stale.
         */
        private const val CATEGORIES_FRESHNESS_DAYS = 5L
    }
}
