/*
 * Serializable result of one placed order; size and price arrive as strings, and only
 * exchangeOrderId may be null.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderResponseDto(
    val id: String,
    val exchangeOrderId: String?,
    val provider: String,
    val symbol: String,
    val direction: String,
    val type: String,
    val size: String,
    val price: String,
    val reduceOnly: Boolean,
    val status: String
)
