package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

/**
 * Model to represent a referral code
 */
@Serializable
data class ReferralCode(private val referralCode: String)
