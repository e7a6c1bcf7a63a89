package com.blockchain.api.ai

import com.blockchain.api.ai.models.LeaderboardResponseDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * n is sent as given, with no range check before the request.
 */
interface LeaderboardApi {

    // Fetch the leaderboard, passing n as a query parameter
    @GET("points/leaderboard")
    suspend fun getLeaderboard(
        @Query("n") n: Int
    ): Outcome<Exception, LeaderboardResponseDto>
}
