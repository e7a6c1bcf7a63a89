package com.blockchain.predictions.data.user

import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.api.predictions.generated.model.ClosedPosition
import com.blockchain.api.predictions.generated.model.OpenOrder
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Cached orders reset on dashboard pull-to-refresh and after an order is placed.
 */
val ordersReset: CacheConfiguration =
    CacheConfiguration.on(NotificationEvent.MainDashboardPullToRefresh, NotificationEvent.PredictionsOrderPlaced)

/** A wallet's open orders per provider, in memory, stale after a minute. */
class OpenOrdersStore(userApi: UserApi) : KeyedStore<PredictionsPositionsKey, List<OpenOrder>> by
InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "PredictionsOpenOrdersStore",
    fetcher = Fetcher.Keyed.ofOutcome { key -> userApi.openOrders(userAddress = key.userAddress, provider = key.provider) },
    cacheConfiguration = ordersReset,
    mediator = FreshnessMediator(Freshness.ofMinutes(1)),
)

/** A wallet's closed positions per provider, in memory, stale after a minute. */
class ClosedPositionsStore(userApi: UserApi) : KeyedStore<PredictionsPositionsKey, List<ClosedPosition>> by
InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "PredictionsClosedPositionsStore",
    fetcher = Fetcher.Keyed.ofOutcome { key -> userApi.closedPositions(userAddress = key.userAddress, provider = key.provider) },
    cacheConfiguration = ordersReset,
    mediator = FreshnessMediator(Freshness.ofMinutes(1)),
)
