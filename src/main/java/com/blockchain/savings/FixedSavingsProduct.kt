/*
 * Carries the same catalog fields as FixedCatalog plus active and past contracts, each contract
 * list with its own unavailable flag.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency

data class FixedSavingsProduct(
    val availability: SavingsProductAvailability,
    val requiresKycUpgrade: Boolean,
    val configuration: List<FixedTermSavingsAssetConfig>,
    val exploreAssets: List<Currency>,
    val exploreAssetIdsRequiringKyc: Set<String>,
    val exploreAssetsUnavailable: Boolean,
    val activeContracts: List<FixedTermSavingsContract>,
    val pastContracts: List<FixedTermSavingsContract>,
    val activeContractsUnavailable: Boolean,
    val pastContractsUnavailable: Boolean,
    val configurationUnavailable: Boolean
) {
    /**
     * False when availability is anything but Available, or when the explore list is empty.
     */
    val hasExploreAssets: Boolean
        get() = availability is SavingsProductAvailability.Available && exploreAssets.isNotEmpty()
}
