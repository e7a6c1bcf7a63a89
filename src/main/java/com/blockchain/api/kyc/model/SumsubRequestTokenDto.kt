/*
 * Carries a single verification type string, serialized under the JSON key
 * providerVerificationType.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SumsubRequestTokenDto(
    @SerialName("providerVerificationType")
    val providerVerificationType: String
)
