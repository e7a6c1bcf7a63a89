/*
 * Caches market event details in memory, keyed by event id and fetched through
 * MarketDataApi.event. Under the FreshnessMediator an entry goes stale after five minutes, and the
 * cache configuration ties the store to the main dashboard pull-to-refresh notification.
 */
package com.blockchain.predictions.data.events

import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.api.predictions.generated.model.MarketEventResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

class EventDetailStore(
    api: MarketDataApi
) : KeyedStore<String, MarketEventResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "PredictionsEventDetailStore",
    cacheConfiguration = CacheConfiguration.on(
        NotificationEvent.MainDashboardPullToRefresh
    ),
    fetcher = Fetcher.Keyed.ofOutcome(
        mapper = { eventId ->
            api.event(
                id = eventId
            )
        }
    ),
    mediator = FreshnessMediator(
        Freshness.ofMinutes(EVENT_DETAIL_FRESHNESS_MINUTES)
    )
) {
    companion object {
        /**
         * Sets how many minutes a cached event detail stays fresh before it counts as stale.
         */
        private const val EVENT_DETAIL_FRESHNESS_MINUTES = 5L
    }
}
