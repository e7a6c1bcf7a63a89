/*
 * Internal serializable record with the same three string fields as Token.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
internal data class TokenDto(
    val symbol: String,
    val address: String,
    val chain: String,
)
