/*
 * Models a notification payload decoded via kotlinx.serialization.
 */
package com.blockchain.notifications.models

import kotlinx.serialization.Serializable

/**
 * Decoding fails without messageId or templateId; other omitted fields become null.
 */
@Serializable
data class IterableNotificationPayload(
    val defaultAction: DefaultActionDto? = null,
    val messageId: String,
    val campaignId: Int? = null,
    val templateId: Int
)
