/*
 * Serializable quote fields: user and destination addresses, target currency, and an amount kept
 * as a string.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class QuotePayloadBody(
    val userAddress: String,
    val toCurrency: String,
    val toAddress: String,
    val amount: String
)
