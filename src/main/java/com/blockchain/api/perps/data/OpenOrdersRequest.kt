/*
 * Serializable request that holds the provider, symbol and user address strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class OpenOrdersRequest(
    val provider: String,
    val symbol: String,
    val userAddress: String,
)
