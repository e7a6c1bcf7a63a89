/*
 * Leaderboard screen intents act on LeaderboardModelState; UpdateCategory carries the
 * CategorySelection to apply.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class LeaderboardIntent : Intent<LeaderboardModelState> {
    data class UpdateCategory(
        val category: CategorySelection,
    ) : LeaderboardIntent()
}
