/*
 * Decodes a deposit object of string-to-string pairs; if the key is absent, the field stays null
 * rather than an empty map.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenerateAddressesResponse(
    @SerialName("deposit")
    val deposit: Map<String, String>? = null,
)
