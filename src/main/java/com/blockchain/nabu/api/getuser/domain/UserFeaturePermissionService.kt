package com.blockchain.nabu.api.getuser.domain

import com.blockchain.data.DataResource
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import kotlinx.coroutines.flow.Flow

/** What the backend lets the user do, feature by feature. */
interface UserFeaturePermissionService {
    fun getAccessForFeature(feature: Feature): Flow<DataResource<FeatureAccess>>

    /** True only when the access to [feature] is granted. */
    fun isEligibleFor(feature: Feature): Flow<DataResource<Boolean>>

    /** The user has no custodial accounts, only the self-custody (DeFi) wallet. */
    suspend fun isDefiOnly(): Boolean
}
