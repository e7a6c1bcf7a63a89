/*
 * Holds a quest leaderboard section's labels, the user's rank, stats and call to action.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * Missing stats decode as an empty list.
 */
@Serializable
data class LeaderboardConfigDto(
    val title: String,
    val usernameLabel: String,
    val username: String,
    val rankLabel: String,
    val rank: String,
    val stats: List<LeaderboardStatDto> = emptyList(),
    val cta: LeaderboardCtaDto,
)
