/*
 * Serializable argument holder pairing a symbol with a day count, kept as text rather than a
 * number.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class GetCryptoChartArgs(
    val symbol: String,
    val days: String
)
