package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A paginated list of market events.
 */
@Serializable
data class MarketEventPageResponse(
    @SerialName(value = "events")
    val events: kotlin.collections.List<MarketEventResponse>? = null,
    /**
     * Cursor for the next page of events.
     */
    @SerialName(value = "nextCursor")
    val nextCursor: kotlin.String? = null
)
