/*
 * Lookup result: an invited flag plus a referral left null when the JSON omits it.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefereePreAttributionLookupDto(
    @SerialName("invited") val invited: Boolean,
    @SerialName("referral") val referral: RefereePreAttributionReferralDto? = null
)
