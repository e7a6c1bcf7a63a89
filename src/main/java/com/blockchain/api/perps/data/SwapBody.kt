/*
 * Serializable triple of a relay id and two signature strings.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class SwapBody(
    val relayId: String,
    val nonceSignature: String,
    val hlSignature: String
)
