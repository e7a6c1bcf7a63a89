/*
 * Handles navigation events for the leaderboard screen; EmptyNavEvent, the single branch of the
 * when, triggers no action.
 */
package com.blockchain.home.presentation.juneai.leaderboard.composable

import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent

internal suspend fun handleLeaderboardNavEvent(event: NavigationEvent) {
    when (event) {
        is EmptyNavEvent -> {
            // The leaderboard has no navigation to handle
        }
    }
}
