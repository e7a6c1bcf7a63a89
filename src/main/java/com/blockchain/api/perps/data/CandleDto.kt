/*
 * Holds one serializable candle, keeping open, high, low, close and volume as strings and times
 * and trade count as longs.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class CandleDto(
    val close: String,
    val endTimeInMs: Long,
    val high: String,
    val interval: String,
    val low: String,
    val numberOfTrades: Long,
    val open: String,
    val provider: String,
    val startTimeInMs: Long,
    val symbol: String,
    val volume: String,
)
