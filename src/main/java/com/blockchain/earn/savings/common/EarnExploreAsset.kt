/*
 * Holds one asset's identity, logo and the earn offers available for it.
 */
package com.blockchain.earn.savings.common

data class EarnExploreAsset(
    val assetId: String,
    val assetTicker: String,
    val assetName: String,
    val logoUrl: String,
    val offers: List<EarnOffer>
)
