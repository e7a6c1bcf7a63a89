/*
 * Wraps the candle list in a serializable object with one candles field.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class CandlesResponse(
    val candles: List<CandleDto>,
)
