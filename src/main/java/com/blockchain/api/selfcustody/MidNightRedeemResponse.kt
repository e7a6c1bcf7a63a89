/*
 * Models a redemption response for kotlinx.serialization, with every value, amounts and times
 * included, kept as an unparsed String, and companion constants naming status strings.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the twelve keys is missing.
 */
@Serializable
data class MidNightRedeemResponse(
    val destinationAddress: String,
    val currentThaw: String,
    val totalThaws: String,
    val redeemableAmount: String,
    val leftToRedeem: String,
    val totalAllocation: String,
    val redeemableInMs: String,
    val amountRedeemed: String,
    val nextToRedeem: String,
    val adaBalance: String,
    val txFeeEstimated: String,
    val status: String
) {
    /**
     * Each constant's value equals its own name.
     */
    companion object {
        const val WAITING_CLAIM_TIME = "WAITING_CLAIM_TIME"
        const val FUND_NEEDED = "FUND_NEEDED"
        const val NO_CLAIM_FOUND = "NO_CLAIM_FOUND"
        const val FAILED = "FAILED"
        const val SUBMITTED = "SUBMITTED"
        const val SIGN_NEEDED = "SIGN_NEEDED"
        const val REDEMPTION_COMPLETED = "REDEMPTION_COMPLETED"
    }
}
