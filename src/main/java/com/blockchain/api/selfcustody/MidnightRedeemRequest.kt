/*
 * Serializable request pairing auth info with a destination public key.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MidnightRedeemRequest(
    val auth: AuthInfo,
    @SerialName("destinationPubKey")
    val pubKey: String
)
