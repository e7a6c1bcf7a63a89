/*
 * Decoded fee quote: low, normal and high fee levels as strings, optional gas limits, and fee
 * limits.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class FeesResponse(
    val gasLimit: String?,
    val gasLimitContract: String?,
    val low: String,
    val normal: String,
    val high: String,
    val limits: FeeLimits
)
