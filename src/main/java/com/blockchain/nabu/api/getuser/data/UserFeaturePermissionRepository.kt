package com.blockchain.nabu.api.getuser.data

import com.blockchain.api.products.ProductAccessDto
import com.blockchain.api.products.ProductsApi
import com.blockchain.data.DataResource
import com.blockchain.data.firstOutcome
import com.blockchain.data.map
import com.blockchain.nabu.BlockedReason
import com.blockchain.nabu.Feature
import com.blockchain.nabu.FeatureAccess
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Reads the user's products from the backend on each request. A product the answer does not name
 * is not offered to the user.
 */
class UserFeaturePermissionRepository(
    private val productsApi: ProductsApi,
) : UserFeaturePermissionService {

    override fun getAccessForFeature(feature: Feature): Flow<DataResource<FeatureAccess>> = flow {
        emit(DataResource.Loading)
        when (val products = productsApi.getProducts().map { it[feature.wireName].toAccess() }) {
            is Outcome.Success -> emit(DataResource.Data(products.value))
            is Outcome.Failure -> emit(DataResource.Error(products.failure))
        }
    }

    override fun isEligibleFor(feature: Feature): Flow<DataResource<Boolean>> =
        getAccessForFeature(feature).map { resource -> resource.map { it is FeatureAccess.Granted } }

    // A failed lookup does not make the user DeFi-only.
    override suspend fun isDefiOnly(): Boolean =
        isEligibleFor(Feature.CustodialAccounts).firstOutcome().map { !it }.getOrDefault(false)

    private fun ProductAccessDto?.toAccess(): FeatureAccess = when {
        this == null -> FeatureAccess.Blocked(BlockedReason.NotEligible)
        enabled -> FeatureAccess.Granted
        else -> FeatureAccess.Blocked(
            when (reasonNotEligible?.reason) {
                "INSUFFICIENT_TIER" -> BlockedReason.InsufficientTier
                "SANCTIONS" -> BlockedReason.Sanctions(reasonNotEligible.message)
                else -> BlockedReason.NotEligible
            }
        )
    }

    private val Feature.wireName: String
        get() = when (this) {
            Feature.Buy -> "BUY"
            Feature.DepositFiat -> "DEPOSIT_FIAT"
            Feature.CustodialAccounts -> "CUSTODIAL_ACCOUNTS"
            Feature.ExternalCustodialAccounts -> "EXTERNAL_CUSTODIAL_ACCOUNTS"
            Feature.DepositInterest -> "DEPOSIT_INTEREST"
            Feature.DepositStaking -> "DEPOSIT_STAKING"
            Feature.DepositActiveRewards -> "DEPOSIT_ACTIVE_REWARDS"
            Feature.DepositFixedTerm -> "DEPOSIT_FIXED_TERM"
            Feature.Perps -> "PERPS"
            Feature.Predictions -> "PREDICTIONS"
        }
}
