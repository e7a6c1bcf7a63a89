/*
 * Pairs a link's visible label with the deeplink URL string it opens.
 */
package com.blockchain.quests.domain.leaderboard.model

data class QuestLeaderboardTextLink(
    val label: String,
    val deeplinkUrl: String
)
