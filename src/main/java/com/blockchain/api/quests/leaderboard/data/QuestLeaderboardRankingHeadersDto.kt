/*
 * Header label texts for the rank, username and value columns of ranking entries.
 */
package com.blockchain.api.quests.leaderboard.data

import kotlinx.serialization.Serializable

@Serializable
data class QuestLeaderboardRankingHeadersDto(
    val rank: String,
    val username: String,
    val value: String,
)
