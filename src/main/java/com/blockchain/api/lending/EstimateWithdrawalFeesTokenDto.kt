/*
 * Describes the fee token in a withdrawal estimate: its ticker, decimals, gateway address, and
 * addresses and identifiers on two chains.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only networkTicker has a Kotlin name that differs from its JSON key, which is blockchainSymbol.
 */
@Serializable
data class EstimateWithdrawalFeesTokenDto(
    @SerialName("blockchainSymbol")
    val networkTicker: String,
    @SerialName("decimals")
    val decimals: Int,
    @SerialName("gatewayAddress")
    val gatewayAddress: String,
    @SerialName("sourceChainAddress")
    val sourceChainAddress: String,
    @SerialName("sourceChainId")
    val sourceChainId: String,
    @SerialName("zetaChainAddress")
    val zetaChainAddress: String,
    @SerialName("zetaChainSymbol")
    val zetaChainSymbol: String
)
