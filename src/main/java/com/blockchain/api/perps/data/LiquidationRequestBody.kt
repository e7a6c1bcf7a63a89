/*
 * Serializable request body whose six fields, margin included, are all plain strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class LiquidationRequestBody(
    val provider: String,
    val symbol: String,
    val side: String,
    val margin: String,
    val marginType: String,
    val userAddress: String,
)
