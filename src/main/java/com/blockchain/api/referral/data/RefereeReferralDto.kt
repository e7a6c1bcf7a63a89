/*
 * Same fields as RefereePreAttributionReferralDto: a required code, and a program that is null
 * when absent.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefereeReferralDto(
    @SerialName("code") val code: String,
    @SerialName("program") val program: String? = null
)
