package com.blockchain.predictions.data.activity

import com.blockchain.api.predictions.generated.api.ActivityApi
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Keyed in-memory store of position activity per key. It uses the same activityReset as the
 * transfers store, and a cached entry is refetched once older than five minutes.
 */
class PredictionsPositionsActivityStore(
    api: ActivityApi
) : KeyedStore<PredictionsActivitiesKey> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        tag = "PredictionsPositionsActivityStore",
        reset = activityReset,
        fetcher = Fetcher.Keyed.ofOutcome(
            mapper = { key ->
                api.activityPositions(key.toRequest())
            }
        ),
        mediator = FreshnessMediator(
            freshness = Freshness.ofMinutes(5L)
        )
    )
