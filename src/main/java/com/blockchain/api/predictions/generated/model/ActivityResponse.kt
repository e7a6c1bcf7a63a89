/*
 * Serializable page of Activity items, plus an optional nextCursor string.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A nextCursor key missing from the input decodes as null because of its default value.
 */
@Serializable
data class ActivityResponse(
    @SerialName("items")
    val items: List<Activity>,
    @SerialName("nextCursor")
    val nextCursor: String? = null,
)
