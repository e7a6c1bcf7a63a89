/*
 * Caches price-history responses in memory per key. A key's data is fetched by sending its
 * provider, its condition ids and its interval's value to MarketDataApi.
 */
package com.blockchain.predictions.data.pricehistory

import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.api.predictions.generated.model.PriceHistoryRequest
import com.blockchain.api.predictions.generated.model.PriceHistoryResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore

/**
 * Through delegation, the built keyed store is the whole implementation. Its cache configuration
 * is tied to the dashboard pull-to-refresh event, and IntervalFreshnessMediator is its mediator.
 */
class PriceHistoryStore(priceHistoryApi: MarketDataApi) : KeyedStore<PriceHistoryKey, PriceHistoryResponse> by
InMemoryCacheStoreBuilder().buildKeyed<PriceHistoryKey, PriceHistoryResponse>(
    storeId = "PredictionsPriceHistoryStore",
    cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
    fetcher = Fetcher.Keyed.ofOutcome { key ->
        priceHistoryApi.priceHistory(
            PriceHistoryRequest(
                provider = key.provider,
                conditionIds = key.conditionIds,
                interval = key.interval.value
            )
        )
    },
    mediator = IntervalFreshnessMediator()
) {
    companion object
}
