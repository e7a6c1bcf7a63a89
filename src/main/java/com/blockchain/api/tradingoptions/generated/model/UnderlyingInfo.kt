/*
 * Decodes one underlying entry from JSON; symbol and asset must be present, while iconUrl and
 * volume24hUsd, kept as text, fall back to null when absent.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class UnderlyingInfo(
    @SerialName("symbol")
    val symbol: String,
    @SerialName("asset")
    val asset: String,
    @SerialName("iconUrl")
    val iconUrl: String? = null,
    @SerialName("volume24hUsd")
    val volume24hUsd: String? = null,
)
