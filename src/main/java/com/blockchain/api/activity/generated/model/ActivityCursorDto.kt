package com.blockchain.api.activity.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paging cursor of the activity feed
 *
 */
@Serializable
data class ActivityCursorDto(
    @SerialName("id")
    val id: String,
    @SerialName("timestamp")
    val timestamp: Int,
    @SerialName("time")
    val time: String,
)
