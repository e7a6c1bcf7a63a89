/*
 * One leaderboard row: user string, nullable avatar URL, points and rank.
 */
package com.blockchain.home.leaderboard.models

data class LeaderboardEntry(
    val user: String,
    val avatarUrl: String?,
    val points: Int,
    val rank: Int
)
