/*
 * Serializable money value: a symbol paired with its amount as text.
 */
package com.blockchain.api.centralizedtrading

import kotlinx.serialization.Serializable

@Serializable
data class CentralizedTradingOrderMoneyDto(
    val symbol: String,
    val value: String
)
