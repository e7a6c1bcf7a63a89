/*
 * Pairs a self-custody activity view item with an activity id and a timestamp.
 */
package com.blockchain.api.perps.activity

import com.blockchain.api.selfcustody.activity.ActivityViewItemDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless all three keys are present.
 */
@Serializable
data class PerpsActivitiesItem(
    @SerialName("activityId")
    val activityId: String,
    @SerialName("item")
    val item: ActivityViewItemDto,
    @SerialName("timestamp")
    val timestamp: Long
)
