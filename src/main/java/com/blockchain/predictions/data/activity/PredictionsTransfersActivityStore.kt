/*
 * Caches transfer activity responses in memory per key, fetching them from the activity API's
 * transfers call and keeping each result for five minutes before fetching again. All store
 * behaviour is delegated to the keyed store built here, which uses the same activityReset cache
 * configuration as the positions store.
 */
package com.blockchain.predictions.data.activity

import com.blockchain.api.predictions.generated.api.ActivityApi
import com.blockchain.api.predictions.generated.model.ActivityResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Each fetch turns the key into a request with toRequest, and the API call's outcome becomes the
 * stored result or the error.
 */
class PredictionsTransfersActivityStore(
    api: ActivityApi
) : KeyedStore<PredictionsActivitiesKey, ActivityResponse> by InMemoryCacheStoreBuilder()
    .buildKeyed(
        storeId = "PredictionsTransfersActivityStore",
        cacheConfiguration = activityReset,
        fetcher = Fetcher.Keyed.ofOutcome(
            mapper = { key ->
                api.activityTransfers(key.toRequest())
            }
        ),
        mediator = FreshnessMediator(
            Freshness.ofMinutes(5L)
        )
    )
