/*
 * A named phase's entries plus one user entry; distinct from Category.Phase.
 */
package com.blockchain.home.leaderboard.models

data class Phase(
    val name: String,
    val leaderboard: List<LeaderboardEntry>,
    val user: LeaderboardEntry
)
