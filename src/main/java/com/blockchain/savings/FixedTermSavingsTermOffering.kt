/*
 * Pairs a maturity with its base and boost rate percentages.
 */
package com.blockchain.savings

data class FixedTermSavingsTermOffering(
    val maturity: FixedTermSavingsMaturity,
    val boostRatePercent: Double,
    val ratePercent: Double
)
