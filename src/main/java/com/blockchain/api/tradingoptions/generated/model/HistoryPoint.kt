/*
 * Pairs a Long value under key t with a price string, both required when decoding.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class HistoryPoint(
    @SerialName(value = "t")
    public val t: Long,
    @SerialName(value = "price")
    public val price: String,
)
