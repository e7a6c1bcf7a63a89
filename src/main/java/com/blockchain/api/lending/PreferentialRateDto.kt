/*
 * Serializable pairing of a Double rate with a Double ltvThreshold; neither value is
 * range-checked.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class PreferentialRateDto(
    val rate: Double,
    val ltvThreshold: Double
)
