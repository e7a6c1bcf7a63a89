/*
 * Pairs a Token with an amount and a USD amount, both kept as strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class TokenWithAmount(
    val token: Token,
    val amount: String,
    val amountUsd: String,
)
