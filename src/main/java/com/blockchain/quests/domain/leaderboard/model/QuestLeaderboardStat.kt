/*
 * One label and value pair, both plain strings, listed in QuestLeaderboardUserStats.
 */
package com.blockchain.quests.domain.leaderboard.model

data class QuestLeaderboardStat(
    val label: String,
    val value: String
)
