package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * Hero section config of a quest.
 */
@Serializable
data class HeroConfigDto(
    /** The main title of the quest. */
    val title: String,
    /** The subtitle accompanying the [title]. */
    val subtitle: String,
    /** The background config for the hero section. */
    val background: QuestBackgroundDto,
)
