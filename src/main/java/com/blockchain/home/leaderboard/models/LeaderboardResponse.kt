/*
 * Groups the per-phase leaderboards with one overall total leaderboard.
 */
package com.blockchain.home.leaderboard.models

data class LeaderboardResponse(
    val phases: List<Phase>,
    val total: LeaderboardData
)
