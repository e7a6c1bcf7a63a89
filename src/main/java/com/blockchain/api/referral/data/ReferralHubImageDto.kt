/*
 * Holds the light and dark image URLs decoded from JSON; a missing key yields an empty string.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralHubImageDto(
    @SerialName("lightUrl")
    val lightUrl: String = "",
    @SerialName("darkUrl")
    val darkUrl: String = "",
)
