/*
 * Serializable payload pairing a list of leaderboard entries with one separate entry held in user.
 */
package com.blockchain.api.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardDataDto(
    val leaderboard: List<LeaderboardEntryDto>,
    val user: LeaderboardEntryDto
)
