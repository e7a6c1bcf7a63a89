/*
 * Serializable detail record of id, hero, ranking and cta; userStats defaults to null, so input
 * may omit it.
 */
package com.blockchain.api.quests.leaderboard.data

import com.blockchain.api.quests.data.QuestCtaDto
import kotlinx.serialization.Serializable

@Serializable
data class QuestLeaderboardDetailDto(
    val id: String,
    val hero: QuestLeaderboardHeroDto,
    val userStats: QuestLeaderboardUserStatsDto? = null,
    val ranking: QuestLeaderboardRankingDto,
    val cta: QuestCtaDto
)
