/*
 * Gets leaderboard data from the API service and turns the success value into domain types through
 * the leaderboard mappers.
 */
package com.blockchain.home.data.leaderboard

import com.blockchain.api.services.LeaderboardApiService
import com.blockchain.home.leaderboard.LeaderboardService
import com.blockchain.home.leaderboard.models.Category
import com.blockchain.home.leaderboard.models.User
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

class LeaderboardRepository(private val leaderboardApiService: LeaderboardApiService) : LeaderboardService {
    override suspend fun getLeaderboard(itemsCount: Int): Outcome<Exception, List<Category>> =
        leaderboardApiService.getLeaderboardList(itemsCount).map { it.toDomain() }

    override suspend fun getMyLeaderboardRanking(): Outcome<Exception, User> =
        leaderboardApiService.getLeaderboardList(1).map { it.total.user.toDomainUser(itsMe = true) }
}
