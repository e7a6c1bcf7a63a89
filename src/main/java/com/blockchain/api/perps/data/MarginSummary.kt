/*
 * Serializable margin totals whose amounts are all kept as strings, not parsed numbers.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class MarginSummary(
    val accountValue: String,
    val totalMarginUsed: String,
    val totalNotionalPosition: String,
    val totalRawUsd: String
)
