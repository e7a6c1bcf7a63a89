/*
 * Request body with three nullable strings: the device IP, plus a consent status and its
 * description, each under its own JSON key.
 */
package com.blockchain.api.kyc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ProveMobileAuthRequestDto(
    @SerialName("deviceIp")
    val deviceIp: String?,
    @SerialName("consentStatus")
    val consentStatus: String?,
    @SerialName("consentDescription")
    val consentDescription: String?
)
