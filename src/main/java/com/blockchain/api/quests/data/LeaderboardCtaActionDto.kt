package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * Defines the action that the leaderboard CTA performs.
 */
@Serializable
enum class LeaderboardCtaActionDto {

    /** Opens the leaderboard details. */
    LEADERBOARD_DETAILS,
}
