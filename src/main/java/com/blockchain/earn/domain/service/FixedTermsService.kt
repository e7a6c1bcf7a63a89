/*
 * Declares a contract that streams fixed-term asset configurations and explore-asset identifiers
 * as DataResource flows, each defaulting to one shared caching policy.
 */
package com.blockchain.earn.domain.service

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow

interface FixedTermsService {

    /**
     * Serves cached data, refreshing only when older than five minutes; the getter builds a new
     * instance per access.
     */
    val defFreshness: FreshnessStrategy.Cached
        get() = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfOlderThan(5, TimeUnit.MINUTES))

    fun getEligibilityForAssets(strategy: FreshnessStrategy = defFreshness): Flow<DataResource<List<AssetTermsConfig>>>
    fun getExploreAssets(strategy: FreshnessStrategy = defFreshness): Flow<DataResource<List<String>>>
}
