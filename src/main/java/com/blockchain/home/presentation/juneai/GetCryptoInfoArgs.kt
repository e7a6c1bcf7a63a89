/*
 * Serializable argument holder with one symbol string, encodable and decodable through
 * kotlinx.serialization.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GetCryptoInfoArgs(
    val symbol: String
)
