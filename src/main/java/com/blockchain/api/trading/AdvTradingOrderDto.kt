/*
 * Carries one trading order decoded by kotlinx.serialization, keeping quantities, price, fee and
 * timestamps as raw strings.
 */
package com.blockchain.api.trading

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key "side" fills direction; only expiresAt may be absent, defaulting to null.
 */
@Serializable
data class AdvTradingOrderDto(
    val clientOrderId: String,
    val createdAt: String,
    val currencyPair: String,
    val expiresAt: String? = null,
    val filledQuantity: String,
    val orderId: String,
    val orderQuantity: String,
    val price: String,
    @SerialName("side")
    val direction: String,
    val fee: String,
    val status: String,
    val type: String
)
