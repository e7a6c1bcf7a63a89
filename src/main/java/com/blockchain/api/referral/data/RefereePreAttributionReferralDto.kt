/*
 * Referral inside the lookup result; code is required, program defaults to null if absent.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefereePreAttributionReferralDto(
    @SerialName("code") val code: String,
    @SerialName("program") val program: String? = null
)
