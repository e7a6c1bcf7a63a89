/*
 * Holds a serializable position summary, with its numbers kept as strings, and the liquidation
 * results for it.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class LiquidationResponse(
    val side: String,
    val symbol: String,
    val entryPrice: String,
    val margin: String,
    val currentLeverage: Int,
    val maintenanceMarginPercent: String,
    val results: List<LiquidationResult>,
)
