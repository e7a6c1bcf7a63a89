package com.blockchain.api.activity.generated.model

import com.blockchain.api.selfcustody.activity.ActivityItemDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A list of ActivityItem and if we are ended
 *
 */
@Serializable
data class ActivityFeedDto(
    @SerialName("activity")
    val activity: List<ActivityItemDto> = listOf(),
    @SerialName("hasNext")
    val hasNext: Boolean,
    /* cursor of the next page, or null if there is none */
    @SerialName("nextCursor")
    val nextCursor: ActivityCursorDto? = null,
)
