/*
 * Serializable phase holding a name, a list of leaderboard entries and one separate user entry.
 */
package com.blockchain.api.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class PhaseDto(
    val name: String,
    val leaderboard: List<LeaderboardEntryDto>,
    val user: LeaderboardEntryDto
)
