/*
 * Holds one outcome's display fields and derives a percent from the implied-probability string.
 */
package com.blockchain.predictions.domain.events

import kotlin.math.roundToInt

/**
 * Domain model for an outcome within a market.
 */
data class MarketOutcome(
    val id: String,
    val name: String,
    val impliedProbability: String?,
    val buttonColor: String?,
    val buttonColorDark: String?,
    val impliedProbabilityColor: String?,
) {
    val impliedProbabilityPercent: Float?
        get() = impliedProbability.toPercentOrNull()

    /**
     * Rounds the percent, so 37.6 gives 38; a null percent gives 0.
     */
    val priceCents: Int
        get() = impliedProbabilityPercent?.roundToInt()
            ?: 0
}
