/*
 * Carries a decoded history reply with an underlying, a resolution in minutes and its points.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any of the three keys is missing.
 */
@Serializable
data class HistoryResponse(
    @SerialName("underlying")
    val underlying: String,
    @SerialName("resolutionMinutes")
    val resolutionMinutes: Int,
    @SerialName("points")
    val points: List<HistoryPoint>,
)
