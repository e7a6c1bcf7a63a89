/*
 * Serializable fee breakdown in which each percentage, including the total, is held as a string.
 */
package com.blockchain.api.perps.data

import kotlinx.serialization.Serializable

@Serializable
data class PerpsFeesResponse(
    val providerFeesPercentage: String,
    val bcdcFeesPercentage: String,
    val totalFeesPercentage: String
)
