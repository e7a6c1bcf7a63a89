/*
 * Serializable result of building a redeem: unsigned transaction, redeem amount as text, and
 * pre-images.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class MidnightRedeemBuildResponse(
    val unsignedTx: String,
    val redeemAmount: String,
    val preImages: List<PreImage>
)
