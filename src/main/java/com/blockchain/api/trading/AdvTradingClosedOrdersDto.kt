/*
 * Serializable wrapper that holds the orders list from the closed-order history response.
 */
package com.blockchain.api.trading

import kotlinx.serialization.Serializable

@Serializable
data class AdvTradingClosedOrdersDto(
    val orders: List<AdvTradingOrderDto>
)
