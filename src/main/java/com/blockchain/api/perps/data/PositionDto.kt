/*
 * Holds one position's market, leverage, margin and profit figures, decoded by
 * kotlinx.serialization.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

/**
 * Every field lacks a default, so decoding needs all of them; amounts stay strings, and only the
 * two leverage values are Int.
 */
@Serializable
data class PositionDto(
    val market: String,
    val entryPrice: String,
    val leverageMode: String,
    val leverage: Int,
    val liquidationPrice: String,
    val marginUsed: String,
    val maxLeverage: Int,
    val positionValue: String,
    val returnOnEquity: String,
    val size: String,
    val unrealizedPnl: String,
)
