/*
 * Ranking rows form a closed set: an Entry holding preformatted string fields, a highlight flag
 * and an optional badge, or a stateless Separator.
 */
package com.blockchain.quests.domain.leaderboard.model

sealed interface QuestLeaderboardRankingEntry {
    data class Entry(
        val rank: String,
        val username: String,
        val value: String,
        val highlight: Boolean,
        val badge: QuestLeaderboardBadge?
    ) : QuestLeaderboardRankingEntry

    data object Separator : QuestLeaderboardRankingEntry
}
