/*
 * Serializable enum of three badge values, decoded from their constant names.
 */
package com.blockchain.api.quests.leaderboard.data

import kotlinx.serialization.Serializable

@Serializable
enum class QuestLeaderboardBadgeDto {
    GOLD,
    SILVER,
    BRONZE
}
