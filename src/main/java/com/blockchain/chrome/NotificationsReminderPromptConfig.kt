/*
 * Configuration for the notifications reminder prompt, deserialized with default cooldown and
 * revision values.
 */
package com.blockchain.chrome

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationsReminderPromptConfig(
    @SerialName("cooldown_days") val cooldownDays: Int = 90,
    @SerialName("force_prompt_revision") val forcePromptRevision: Int = 0,
)
