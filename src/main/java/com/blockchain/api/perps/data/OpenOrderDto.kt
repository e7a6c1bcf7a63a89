/*
 * Serializable record of one open order, where every field, including size, trigger price and
 * price, is held as a String.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class OpenOrderDto(
    val id: String,
    val exchangeOrderId: String,
    val provider: String,
    val symbol: String,
    val direction: String,
    val type: String,
    val size: String,
    val triggerPrice: String,
    val price: String,
    val status: String,
)
