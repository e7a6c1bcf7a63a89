/*
 * Models one outcome's entry in a price-history response, which kotlinx.serialization decodes from
 * JSON and which nests that outcome's price points.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON missing any key still decodes.
 */
@Serializable
data class PriceHistoryResponseHistoryValueInner (
    @SerialName(value = "outcomeId") val outcomeId: String? = null,
    @SerialName(value = "name") val name: String? = null,
    @SerialName(value = "history") val history: List<PriceHistoryResponseHistoryValueInnerHistoryInner>? = null
)
