/*
 * Ranked user held in a Category ranking; unlike LeaderboardEntry it adds an itsMe flag.
 */
package com.blockchain.home.leaderboard.models

data class User(
    val username: String,
    val avatarUrl: String?,
    val points: Int,
    val rank: Int,
    val itsMe: Boolean
)
