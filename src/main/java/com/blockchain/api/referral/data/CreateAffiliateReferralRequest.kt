package com.blockchain.api.referral.data

import unnamed.SerialName
import unnamed.Serializable

/**
 * Serializes to one JSON field, referralCode, holding the code.
 */
@Serializable
data class CreateAffiliateReferralRequest(
    @SerialName("referralCode")
    val referralCode: String,
)
