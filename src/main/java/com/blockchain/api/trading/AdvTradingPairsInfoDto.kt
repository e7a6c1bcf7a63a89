/*
 * Decodes a trading pair's order size limits and price and amount increment scales from JSON.
 */
package com.blockchain.api.trading

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The size bounds stay strings, and maxOrderSize may be null; the scale fields read the renamed
 * JSON keys.
 */
@Serializable
data class AdvTradingPairsInfoDto(
    val minOrderSize: String,
    val maxOrderSize: String?,
    @SerialName("priceIncrementScale") val priceScale: Int,
    @SerialName("amountIncrementScale") val amountScale: Int
)
