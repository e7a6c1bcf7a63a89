/*
 * Result of an affiliate code lookup: valid must be present in the JSON, while program and message
 * become null when absent.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AffiliateCodeLookupDto(
    @SerialName("valid")
    val valid: Boolean,
    @SerialName("program")
    val program: String? = null,
    @SerialName("message")
    val message: String? = null,
)
