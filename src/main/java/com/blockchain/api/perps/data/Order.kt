/*
 * Serializable perps order record; size and price are held as strings, and price may be null.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class Order(
    val tradingId: Long,
    val direction: String,
    val type: String,
    val size: String,
    val price: String?,
    val reduceOnly: Boolean,
    val leverage: Int
)
