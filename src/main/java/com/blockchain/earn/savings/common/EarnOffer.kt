/*
 * One earn offer; ratePercentDisplay must parse as a decimal or toExploreAssetUi drops its asset.
 */
package com.blockchain.earn.savings.common

import com.blockchain.savings.FixedTermSavingsMaturity

data class EarnOffer(
    val id: String,
    val kind: EarnProductKind,
    val ratePercent: Double,
    val ratePercentDisplay: String,
    val maturity: FixedTermSavingsMaturity? = null
)
