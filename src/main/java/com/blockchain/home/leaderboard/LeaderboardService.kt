/*
 * Declares suspending leaderboard lookups whose results, or failures typed as Exception, come back
 * wrapped in Outcome.
 */
package com.blockchain.home.leaderboard

import com.blockchain.home.leaderboard.models.Category
import com.blockchain.home.leaderboard.models.User
import com.blockchain.outcome.Outcome

interface LeaderboardService {
    suspend fun getLeaderboard(itemsCount: Int): Outcome<Exception, List<Category>>

    suspend fun getMyLeaderboardRanking(): Outcome<Exception, User>
}
