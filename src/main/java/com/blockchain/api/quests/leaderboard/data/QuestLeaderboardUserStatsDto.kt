/*
 * Pairs the username and the rank, each with its own label string, and adds a list of stat
 * entries.
 */
package com.blockchain.api.quests.leaderboard.data

import com.blockchain.api.quests.data.LeaderboardStatDto
import kotlinx.serialization.Serializable

/**
 * A missing stats field decodes as an empty list.
 */
@Serializable
data class QuestLeaderboardUserStatsDto(
    val usernameLabel: String,
    val username: String,
    val rankLabel: String,
    val rank: String,
    val stats: List<LeaderboardStatDto> = listOf()
)
