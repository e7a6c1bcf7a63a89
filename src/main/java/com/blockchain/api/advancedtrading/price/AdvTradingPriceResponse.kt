/*
 * Carries one advanced-trading price message decoded with kotlinx.serialization, mapping
 * snake_case keys onto properties and keeping every price as an undecoded string.
 */
package com.blockchain.api.advancedtrading.price

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only event is required; the other fields default to null, so a message without symbol or price
 * keys still decodes.
 */
@Serializable
data class AdvTradingPriceResponse(
    val event: String,
    val symbol: String? = null,
    @SerialName("last_trade_price")
    val marketPrice: String? = null,
    @SerialName("price_24h")
    val price24h: String? = null,
    @SerialName("best_bid_price")
    val bestBidPrice: String? = null,
    @SerialName("best_ask_price")
    val bestAskPrice: String? = null
)
