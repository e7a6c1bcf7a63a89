package com.blockchain.api.services

import com.blockchain.api.ai.LeaderboardApi
import com.blockchain.api.ai.models.LeaderboardResponseDto
import com.blockchain.outcome.Outcome

/**
 * The June points leaderboard: the first [n] entries of each phase and of the total, with the
 * signed-in user's own entry.
 */
class LeaderboardApiService(private val api: LeaderboardApi) {
    suspend fun getLeaderboardList(n: Int): Outcome<Exception, LeaderboardResponseDto> = api.getLeaderboard(n)
}
