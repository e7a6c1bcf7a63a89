/*
 * Serializable body for placing orders: provider, grouping, user address and an order list.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PlaceOrderRequestBody(
    val provider: String,
    val orderGrouping: String,
    val orders: List<Order>,
    val userAddress: String
)
