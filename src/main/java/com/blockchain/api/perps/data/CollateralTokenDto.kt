/*
 * Serializable holder of a token's symbol, address and chain, all as strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class CollateralTokenDto(
    val symbol: String,
    val address: String,
    val chain: String
)
