/*
 * Serializable request that pairs auth info with an unsigned transaction and a list of signatures.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MidnightRedeemPushRequest(
    @SerialName("auth")
    val auth: AuthInfo,
    @SerialName("unsignedTx")
    val unsignedTx: String,
    @SerialName("signatures")
    val signatures: List<Signature>
)
