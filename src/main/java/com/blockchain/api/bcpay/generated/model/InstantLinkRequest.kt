/*
 * Serializable request body carrying a phone number and optional challenge data.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because challengeData defaults to null, input may omit it. Whether encoding writes it depends on
 * the Json encodeDefaults setting.
 */
@Serializable
internal data class InstantLinkRequest(
    @SerialName("phoneNumber")
    val phoneNumber: String,
    @SerialName("challengeData")
    val challengeData: InstantLinkRequestChallengeData? = null
)
