package com.blockchain.api.perps.data

/**
 * Percentages stay strings; the total is taken as given, never computed here.
 */
data class PerpsFeesResponse(
    val providerFeesPercentage: String,
    val bcdcFeesPercentage: String,
    val totalFeesPercentage: String
)
