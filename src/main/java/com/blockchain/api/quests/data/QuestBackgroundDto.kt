/*
 * Serializable holder for two background image URLs, a dark one and a light one.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class QuestBackgroundDto(
    val darkUrl: String,
    val lightUrl: String
)
