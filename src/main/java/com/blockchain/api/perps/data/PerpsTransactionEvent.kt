/*
 * Serializable event holding a provider, a user address and a Details value.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsTransactionEvent(
    val provider: String,
    val userAddress: String,
    val details: Details,
)
