package com.blockchain.earn.savings.common

import com.blockchain.savings.FixedTermSavingsMaturity

/**
 * UI-layer projection of an earn term (offer): one selectable plan.
 */
data class EarnTermOption(
    val id: String,
    val kind: EarnProductKind,
    val maturity: FixedTermSavingsMaturity? = null,
    val ratePercentDisplay: String,
    val ratePercent: Double,
    val boostRatePercent: Double = 0.0,
)
