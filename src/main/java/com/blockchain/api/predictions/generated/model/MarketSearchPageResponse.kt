/*
 * Holds one decoded page of market search results, made of the matching events and tags.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys leave either list null rather than empty.
 */
@Serializable
public data class MarketSearchPageResponse(
    @SerialName("events")
    val events: List<MarketEventResponse>? = null,
    @SerialName("tags")
    val tags: List<MarketSearchPageResponseTagsInner>? = null,
)
