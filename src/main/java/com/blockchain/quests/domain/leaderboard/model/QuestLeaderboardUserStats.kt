/*
 * A user's username and rank, each with its own label, plus any number of extra label–value stats.
 */
package com.blockchain.quests.domain.leaderboard.model

data class QuestLeaderboardUserStats(
    val usernameLabel: String,
    val username: String,
    val rankLabel: String,
    val rank: String,
    val stats: List<QuestLeaderboardStat>
)
