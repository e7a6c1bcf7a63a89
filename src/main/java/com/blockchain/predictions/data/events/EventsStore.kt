/*
 * Caches pages of market events in memory, one entry per EventsPageKey, by delegating every
 * KeyedStore call to a store built when the class is created. When a page is fetched, the fetcher
 * calls the market data API with the fields of the key. The cache configuration ties cached pages
 * to the main dashboard pull-to-refresh notification.
 */
package com.blockchain.predictions.data.events

import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore

/**
 * limit and live are turned into strings before the call, and a null key field stays null through
 * the safe call.
 */
internal class EventsStore(
    api: MarketDataApi,
) : KeyedStore<EventsPageKey, com.blockchain.api.predictions.generated.model.MarketEventPageResponse>
    by InMemoryCacheStoreBuilder().buildKeyed<EventsPageKey, com.blockchain.api.predictions.generated.model.MarketEventPageResponse>(
        storeId = "PredictionsEventsStore",
        cacheConfiguration = CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh),
        fetcher = Fetcher.Keyed.ofOutcome { key ->
            api.events(
                provider = key.provider,
                limit = key.limit?.toString(),
                afterCursor = key.afterCursor,
                category = key.category,
                live = key.live?.toString(),
            )
        },
        mediator = EventsPageMediator()
    ) {
    companion object
}
