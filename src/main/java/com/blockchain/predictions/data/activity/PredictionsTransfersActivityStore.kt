package com.blockchain.predictions.data.activity

import com.blockchain.api.predictions.generated.api.ActivityApi
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Keyed in-memory store of transfer activity per key. It uses the same activityReset as the
 * positions store, and a cached entry is refetched once older than five minutes.
 */
class PredictionsTransfersActivityStore(
    api: ActivityApi
) : KeyedStore<PredictionsActivitiesKey> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        tag = "PredictionsTransfersActivityStore",
        reset = activityReset,
        fetcher = Fetcher.Keyed.ofOutcome(
            mapper = { key ->
                api.activityTransfers(key.toRequest())
            }
        ),
        mediator = FreshnessMediator(
            freshness = Freshness.ofMinutes(5L)
        )
    )
