/*
 * Holds the fixed-term catalog: availability, KYC-upgrade flag, asset configurations and explore
 * assets, the last two each with an unavailable flag.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency

data class FixedCatalog(
    val availability: SavingsProductAvailability,
    val requiresKycUpgrade: Boolean,
    val configuration: List<FixedTermSavingsAssetConfig>,
    val exploreAssets: List<Currency>,
    val exploreAssetIdsRequiringKyc: Set<String>,
    val configurationUnavailable: Boolean,
    val exploreAssetsUnavailable: Boolean
)
