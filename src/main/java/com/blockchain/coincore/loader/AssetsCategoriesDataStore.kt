package com.blockchain.coincore.loader

import com.blockchain.api.assetdiscovery.data.AssetsCategories
import com.blockchain.api.assets.AssetsApi
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.store.Fetcher
import com.blockchain.store.Store
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator

/** The asset categories of `assets/categories`, kept in memory for a day. */
class AssetsCategoriesDataStore(
    private val assetsApi: AssetsApi
) : AssetsCategoriesStore, Store<AssetsCategories> by InMemoryCacheStoreBuilder()
    .build(
        storeId = "AssetsCategoriesDataStore",
        fetcher = Fetcher.ofOutcome { assetsApi.getCategories() },
        mediator = FreshnessMediator(Freshness.ofHours(hours = 24))
    )
