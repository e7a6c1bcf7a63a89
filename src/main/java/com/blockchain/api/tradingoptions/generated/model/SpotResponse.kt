/*
 * Decodes a response whose spot object maps string keys to string values.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpotResponse(
    @SerialName("spot")
    val spot: Map<String, String>
)
