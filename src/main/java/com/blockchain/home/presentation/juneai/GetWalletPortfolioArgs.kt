/*
 * Holds a chain and wallet address as one argument object that kotlinx.serialization can encode
 * and decode.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GetWalletPortfolioArgs(
    val chain: String,
    val walletAddress: String,
)
