package com.blockchain.coincore.loader

import com.blockchain.api.assetdiscovery.data.AssetsCategories
import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import kotlinx.coroutines.flow.Flow

interface AssetsCategoriesStore {
    fun stream(freshnessStrategy: FreshnessStrategy): Flow<DataResource<AssetsCategories>>
}
