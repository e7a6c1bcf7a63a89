/*
 * Pairs the ranking column titles with the ordered list of ranking rows.
 */
package com.blockchain.quests.domain.leaderboard.model

data class QuestLeaderboardRanking(
    val headers: QuestLeaderboardRankingHeaders,
    val entries: List<QuestLeaderboardRankingEntry>
)
