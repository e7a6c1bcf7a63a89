/*
 * Serializable leaderboard row holding a user string, nullable avatar URL, integer points and
 * rank.
 */
package com.blockchain.api.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntryDto(
    val user: String,
    val avatarUrl: String?,
    val points: Int,
    val rank: Int
)
