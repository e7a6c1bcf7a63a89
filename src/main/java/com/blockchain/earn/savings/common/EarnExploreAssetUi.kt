package com.blockchain.earn.savings.common

/**
 * Built only by toExploreAssetUi, so filteredOffers is never empty.
 */
data class EarnExploreAssetUi(
    val asset: EarnExploreAsset,
    val rateDisplay: String,
    val filteredOffers: List<EarnOffer>,
    /** False when every filtered offer requires a KYC upgrade. */
    val isEligible: Boolean = true
)
