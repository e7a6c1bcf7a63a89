/*
 * Pairs a list of ranked entries with one separate user entry.
 */
package com.blockchain.home.leaderboard.models

data class LeaderboardData(
    val leaderboard: List<LeaderboardEntry>,
    val user: LeaderboardEntry
)
