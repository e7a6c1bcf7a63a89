/*
 * Serializable body of PerpsApi.buildTx, which carries the provider, the intent and the user's
 * address.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class BuildTxRequestBody(
    val provider: String,
    val intent: String,
    val userAddress: String,
)
