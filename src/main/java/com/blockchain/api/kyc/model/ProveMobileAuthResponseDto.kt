/*
 * Holds one nullable redirectTargetUrl string, mapped by kotlinx to the JSON key of the same name.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ProveMobileAuthResponseDto(
    @SerialName("redirectTargetUrl")
    val redirectTargetUrl: String?
)
