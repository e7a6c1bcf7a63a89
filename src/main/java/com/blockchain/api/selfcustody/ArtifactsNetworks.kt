/*
 * Serializable pairing of a ticker with a Boolean success flag.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class ArtifactsNetworks(
    val ticker: String,
    val success: Boolean
)
