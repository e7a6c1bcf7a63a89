/*
 * Serializable string fields for a deposit token: symbol, address, chain, and a minimum deposit
 * amount held as text.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class TradingDepositTokenDto(
    val symbol: String,
    val address: String,
    val chain: String,
    val minDepositAmount: String,
)
