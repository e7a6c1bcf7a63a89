/*
 * Carries one URL string, serialized as the JSON field url.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GarsavexDataDto(
    @SerialName("url")
    val url: String
)
