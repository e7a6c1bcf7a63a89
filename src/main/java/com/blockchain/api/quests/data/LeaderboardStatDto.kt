/*
 * Serializable leaderboard statistic; the value is kept as a string, not a number.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardStatDto(
    val label: String,
    val value: String
)
