/*
 * Serializable request naming an order by network, venue and orderId, with a signature, signing
 * key and signing scheme.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelRequest(
    @SerialName("auth")
    val auth: AuthInfo,
    val network: String,
    val venue: String,
    val signingKey: String,
    val orderId: String,
    val signature: String,
    val signingScheme: SignatureAlgorithm,
)
