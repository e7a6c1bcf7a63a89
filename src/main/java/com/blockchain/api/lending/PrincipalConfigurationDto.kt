package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reads the key "asset" into networkTicker, and rate fields that are left out become an empty list
 * or null.
 */
@Serializable
data class PrincipalConfigurationDto(
    @SerialName("asset")
    val networkTicker: String,
    val availableRates: List<Double> = emptyList(),
    val defaultRate: Double? = null,
    val preferentialRate: PreferentialRateDto? = null
)
