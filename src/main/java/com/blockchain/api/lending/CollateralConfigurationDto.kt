/*
 * Serializable collateral setting for one asset, whose ticker is read from the JSON key "asset".
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CollateralConfigurationDto(
    @SerialName("asset")
    val networkTicker: String,
    val maxLtv: Double
)
