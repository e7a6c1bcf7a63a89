/*
 * Holds one token's decimals, gateway address, and source-chain and zetaChain identifiers, decoded
 * from JSON.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON key blockchainSymbol fills networkTicker; no field has a default, so every key is required.
 */
@Serializable
data class LendingTrancheTokenDto(
    @SerialName("blockchainSymbol") val networkTicker: String,
    val decimals: Int,
    val gatewayAddress: String,
    val sourceChainAddress: String,
    val sourceChainId: String,
    val zetaChainAddress: String,
    val zetaChainSymbol: String
)
