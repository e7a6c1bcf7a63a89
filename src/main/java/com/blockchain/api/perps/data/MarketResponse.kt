/*
 * Holds one market entry decoded by kotlinx.serialization; price, leverage, funding and volume
 * figures all stay Strings, so callers must parse them.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

/**
 * No field has a default value, and midPrice is the only one that may be null.
 */
@Serializable
data class MarketResponse(
    val tradingId: String,
    val provider: String,
    val name: String,
    val icon: String,
    val symbol: String,
    val address: String,
    val maxLeverage: String,
    val marginMode: List<String>,
    val markPrice: String,
    val midPrice: String?,
    val funding: String,
    val openInterest: String,
    val dayNotionalVolume: String,
    val dayBaseVolume: String,
    val daily24Change: String
)
