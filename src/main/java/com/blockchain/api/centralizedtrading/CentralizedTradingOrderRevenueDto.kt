/*
 * Holds a revenue amount as a symbol with its value kept as a string.
 */
package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

@Serializable
data class CentralizedTradingOrderRevenueDto(
    val symbol: String,
    val value: String
)
