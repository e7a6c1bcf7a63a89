/*
 * Serializable argument holder with one symbol string, built the same way as GetCryptoInfoArgs.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GetStockInfoArgs(
    val symbol: String
)
