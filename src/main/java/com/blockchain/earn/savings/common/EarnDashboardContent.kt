/*
 * Bundles all the state one earn dashboard needs in a single value. It holds the formatted total
 * balance, the earning, past and explore lists, and per-product flags for unavailable data, KYC
 * upgrades, explore asset ids needing KYC and product availability.
 */
package com.blockchain.earn.savings.common

import androidx.compose.runtime.Immutable

@Immutable
data class EarnDashboardContent(
    val totalBalanceSymbol: String,
    val totalBalanceAmount: String,
    val earningPositions: List<EarnPosition>,
    val pastPositions: List<EarnPosition>,
    val exploreAssets: List<EarnExploreAsset>,
    val flexibleDataUnavailable: Boolean,
    val stakingDataUnavailable: Boolean,
    val activeDataUnavailable: Boolean,
    val fixedDataUnavailable: Boolean,
    val fixedConfigurationUnavailable: Boolean,
    val flexibleDepositAssetsUnavailable: Boolean,
    val pastDataUnavailable: Boolean,
    val fixedRequiresKycUpgrade: Boolean,
    val flexibleRequiresKycUpgrade: Boolean,
    val stakingRequiresKycUpgrade: Boolean,
    val activeRequiresKycUpgrade: Boolean,
    val fixedExploreAssetIdsRequiringKyc: Set<String>,
    val flexibleExploreAssetIdsRequiringKyc: Set<String>,
    val stakingExploreAssetIdsRequiringKyc: Set<String>,
    val activeExploreAssetIdsRequiringKyc: Set<String>,
    val flexibleProductAvailable: Boolean,
    val fixedProductAvailable: Boolean,
    val stakingProductAvailable: Boolean,
    val activeProductAvailable: Boolean
)
