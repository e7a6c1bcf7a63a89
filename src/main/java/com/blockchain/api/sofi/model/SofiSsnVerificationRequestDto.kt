/*
 * Serializes the request body, writing ssn4Digits under the JSON key ssn.
 */
package com.blockchain.api.sofi.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SofiSsnVerificationRequestDto(
    @SerialName("ssn")
    val ssn4Digits: String
)
