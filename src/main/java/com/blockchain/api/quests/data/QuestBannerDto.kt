/*
 * Serializable quest banner data: title, subtitle, icon URL and a nested background.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class QuestBannerDto(
    val title: String,
    val subtitle: String,
    val iconUrl: String,
    val background: QuestBackgroundDto
)
