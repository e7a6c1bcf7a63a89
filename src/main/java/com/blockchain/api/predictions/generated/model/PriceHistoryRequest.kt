/*
 * Describes a price-history query with a provider, a condition ID list and an interval, each null
 * when unset.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceHistoryRequest(
    @SerialName("provider")
    val provider: String? = null,
    @SerialName("conditionIds")
    val conditionIds: List<String>? = null,
    @SerialName("interval")
    val interval: String? = null
)
