/*
 * Serializable pairing of an exchange order id with a price, both kept as strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class ModifyOrder(
    val exchangeOrderId: String,
    val price: String,
)
