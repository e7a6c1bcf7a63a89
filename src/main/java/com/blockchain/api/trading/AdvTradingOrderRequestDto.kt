/*
 * Holds an order request for kotlinx serialization, with price and amount each given as a
 * currency-and-value pair.
 */
package com.blockchain.api.trading

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys differ from some property names: price is sent as limitPrice and direction as
 * side.
 */
@Serializable
data class AdvTradingOrderRequestDto(
    @SerialName("clientOrderId")
    val clientOrderId: String,
    @SerialName("currencyPair")
    val currencyPair: String,
    @SerialName("limitPrice")
    val price: AdvTradingOrderValue,
    @SerialName("amount")
    val assetAmount: AdvTradingOrderValue,
    @SerialName("side")
    val direction: String,
    @SerialName("type")
    val type: String
)
