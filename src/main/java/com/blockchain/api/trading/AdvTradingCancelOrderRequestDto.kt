/*
 * Serializable request body that identifies one order to cancel within a currency pair.
 */
package com.blockchain.api.trading

import kotlinx.serialization.Serializable

@Serializable
data class AdvTradingCancelOrderRequestDto(
    val currencyPair: String,
    val orderId: String,
    val clientOrderId: String
)
