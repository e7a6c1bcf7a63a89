/*
 * Serializable holder of a token with its amount and USD amount; every field is optional.
 */
package com.blockchain.api.predictions.funding.data

import kotlinx.serialization.Serializable

@Serializable
data class TokenAmount(
    val token: Token? = null,
    val amount: String? = null,
    val amountUsd: String? = null
)
