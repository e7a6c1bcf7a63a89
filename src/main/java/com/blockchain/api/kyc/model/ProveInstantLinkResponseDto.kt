/*
 * Serializable response whose instantLinkUrlForTesting defaults to null when the JSON omits that
 * field.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProveInstantLinkResponseDto(
    @SerialName("instantLinkUrlForTesting")
    val instantLinkUrlForTesting: String? = null
)
