package com.blockchain.quests.domain.leaderboard.model

/**
 * The medal a ranking entry may carry.
 */
enum class QuestLeaderboardBadge {
    GOLD,
    SILVER,
    BRONZE
}
