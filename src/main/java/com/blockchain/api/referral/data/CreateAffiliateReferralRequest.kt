/*
 * Body for creating an affiliate referral, serialized as one referralCode JSON field.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateAffiliateReferralRequest(
    @SerialName("referralCode")
    val referralCode: String,
)
