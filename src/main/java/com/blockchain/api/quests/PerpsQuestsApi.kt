/*
 * Declares suspend HTTP calls that fetch the current quest, fetch one quest's leaderboard, and
 * start a quest, each typed as an Outcome of an Exception or its result.
 */
package com.blockchain.api.quests

import com.blockchain.api.quests.data.QuestResponseDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardDetailDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface PerpsQuestsApi {

    @GET("quests/v3")
    suspend fun getQuest(): Outcome<Exception, QuestResponseDto>

    @GET("quests/v3/{questId}/leaderboard")
    suspend fun getQuestLeaderboard(
        @Path("questId") questId: String,
    ): Outcome<Exception, QuestLeaderboardDetailDto>

    /**
     * Unlike both GET paths, this path has no version segment, and success carries no body.
     */
    @PUT("quests/{questId}/start")
    suspend fun startQuest(
        @Path("questId") questId: String,
    ): Outcome<Exception, Unit>
}
