/*
 * Holds one group decoded from JSON: its symbol, its assets and, optionally, its constituent
 * symbols.
 */
package com.blockchain.api.assetdiscovery.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing constituentSymbols key decodes as null.
 */
@Serializable
data class DefiGroupDto(
    @SerialName("symbol")
    val symbol: String,
    @SerialName("assets")
    val assets: List<DefiGroupAssetDto>,
    @SerialName("constituentSymbols")
    val constituentSymbols: List<String>? = null
)
