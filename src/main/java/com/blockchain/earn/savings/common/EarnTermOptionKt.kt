@file:JvmName("EarnTermOptionKt")

package com.blockchain.earn.savings.common

/**
 * Maps an [EarnOffer] to an [EarnTermOption], with an optional boost rate.
 */
fun EarnOffer.toTermOption(boostRatePercent: Double = 0.0) = EarnTermOption(
    id = id,
    kind = kind,
    maturity = maturity,
    ratePercentDisplay = ratePercentDisplay,
    ratePercent = ratePercent,
    boostRatePercent = boostRatePercent,
)
