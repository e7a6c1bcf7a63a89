/*
 * Serializable request body carrying provider, symbol, market type and user address, all as
 * strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsFeesRequestBody(
    val provider: String,
    val symbol: String,
    val marketType: String,
    val userAddress: String
)
