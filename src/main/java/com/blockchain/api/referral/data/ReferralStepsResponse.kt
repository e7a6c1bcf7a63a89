/*
 * Decodes a response whose required "steps" field holds a Steps value.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferralStepsResponse(
    val steps: Steps,
)
