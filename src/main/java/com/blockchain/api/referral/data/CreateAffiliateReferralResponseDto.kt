/*
 * Reply to creating an affiliate referral. None of the four fields has a default, so decoding
 * fails if any is missing.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateAffiliateReferralResponseDto(
    @SerialName("referralId")
    val referralId: String,
    @SerialName("program")
    val program: String,
    @SerialName("state")
    val state: String,
    @SerialName("drawEntered")
    val drawEntered: Boolean,
)
