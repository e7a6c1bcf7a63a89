/*
 * Serializable request body that nests a PushTx alongside provider, intent and user address
 * strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PushTxRequestBody(
    val provider: String,
    val intent: String,
    val userAddress: String,
    val pushTx: PushTx,
)
