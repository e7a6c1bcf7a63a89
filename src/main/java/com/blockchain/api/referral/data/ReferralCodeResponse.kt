/*
 * Decodes a response holding an optional referral code under JSON key "code", null when absent.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralCodeResponse(
    @SerialName("code")
    val code: String? = null
)
