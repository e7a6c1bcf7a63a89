/*
 * Pairs a leaderboard Category with a selection flag that defaults to false.
 */
package com.blockchain.home.presentation.juneai.leaderboard

import com.blockchain.home.leaderboard.models.Category

data class LeaderboardCategory(
    val category: Category,
    val isSelected: Boolean = false,
)
