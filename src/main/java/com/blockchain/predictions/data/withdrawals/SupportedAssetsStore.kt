/*
 * Caches FundingApi supported-assets responses in memory for each string key, fetching again
 * through api.supportedAssets(key) once the cached entry is older than one day.
 */
package com.blockchain.predictions.data.withdrawals

import com.blockchain.api.predictions.generated.api.FundingApi
import com.blockchain.api.predictions.generated.model.SupportedAssetsResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/**
 * Every KeyedStore call is delegated to the store built when an instance is created; the api is
 * only captured by its fetcher lambda.
 */
class SupportedAssetsStore(
    api: FundingApi,
) : KeyedStore<String, SupportedAssetsResponse> by InMemoryCacheStoreBuilder().buildKeyed(
    storeId = "PredictionsSupportedAssetsStore",
    fetcher = Fetcher.Keyed.ofOutcome { key ->
        api.supportedAssets(key)
    },
    mediator = FreshnessMediator(
        freshness = Freshness.ofDays(1),
    ),
) {
    companion object
}
