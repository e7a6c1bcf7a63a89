/*
 * Column titles for the ranking table, matching Entry's rank, username and value fields.
 */
package com.blockchain.quests.domain.leaderboard.model

data class QuestLeaderboardRankingHeaders(
    val rank: String,
    val username: String,
    val value: String
)
