/*
 * Holds the decoded hero block of a quest leaderboard; the JSON key "textlink" is read into
 * textLink, and other keys match the property names.
 */
package com.blockchain.api.quests.leaderboard.data

import com.blockchain.api.quests.data.QuestBackgroundDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestLeaderboardHeroDto(
    val title: String,
    val subtitle: String,
    val badgeUrl: String,
    val background: QuestBackgroundDto,
    @SerialName("textlink")
    val textLink: QuestLeaderboardTextLinkDto
)
