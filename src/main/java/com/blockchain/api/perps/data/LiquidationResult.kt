/*
 * Holds one serializable liquidation outcome for a leverage, with its numbers kept as strings that
 * isValid checks.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class LiquidationResult(
    val leverage: Int,
    val positionSizeUsd: String,
    val positionSizeUnits: String,
    val maintenanceMargin: String,
    val liquidationPrice: String,
    val liquidationDistancePercent: String,
) {
    /**
     * Text that does not parse gives null and fails the check, and a NaN price fails; for example,
     * a size of "0" has signum 0 and fails.
     */
    fun isValid(): Boolean =
        liquidationPrice.toDoubleOrNull()?.isNaN() == false &&
                positionSizeUsd.toBigDecimalOrNull()?.signum() == 1
}
