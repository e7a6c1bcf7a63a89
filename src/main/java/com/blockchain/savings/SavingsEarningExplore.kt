/*
 * Groups a savings product's availability with the user's earning balances and explorable assets,
 * each part carrying its own unavailable or failure flags.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency

data class SavingsEarningExplore(
    val availability: SavingsProductAvailability,
    val requiresKycUpgrade: Boolean = false,
    val earningBalances: List<SavingsProductBalance>,
    val earningBalancesUnavailable: Boolean = false,
    val exploreAssets: List<Currency>,
    val exploreAssetIdsRequiringKyc: Set<String> = emptySet(),
    val exploreAssetsUnavailable: Boolean = false,
    val exploreAssetsFailure: Exception? = null,
    val ratesByAssetId: Map<String, Double> = emptyMap()
) {
    /**
     * False whenever the product is Unavailable or Failure, even if exploreAssets is non-empty.
     */
    val hasExploreAssets: Boolean
        get() = availability is SavingsProductAvailability.Available && exploreAssets.isNotEmpty()
}
