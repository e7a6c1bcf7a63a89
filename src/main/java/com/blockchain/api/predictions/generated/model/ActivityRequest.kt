/*
 * Serializable request that names a provider and a user address for an activity lookup, with
 * pagination defaulting to null when not given.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName matches its property name, so the JSON keys stay the same if a property is
 * renamed.
 */
@Serializable
data class ActivityRequest(
    @SerialName("provider")
    val provider: String,
    @SerialName("userAddress")
    val userAddress: String,
    @SerialName("pagination")
    val pagination: Pagination? = null,
)
