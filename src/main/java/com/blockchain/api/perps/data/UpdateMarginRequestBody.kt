/*
 * Serializable request payload pairing a provider, integer trading ID and user address with a
 * margin update string.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMarginRequestBody(
    val provider: String,
    val tradingId: Int,
    val marginUpdate: String,
    val userAddress: String,
)
