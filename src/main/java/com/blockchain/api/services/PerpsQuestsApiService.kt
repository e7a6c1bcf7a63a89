/*
 * Forwards perps quest calls to PerpsQuestsApi unchanged. It can fetch the quest, fetch a
 * leaderboard by quest id, and start a quest by id.
 */
package com.blockchain.api.services

import com.blockchain.api.quests.PerpsQuestsApi
import com.blockchain.api.quests.data.QuestResponseDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardDetailDto
import com.blockchain.outcome.Outcome

class PerpsQuestsApiService(private val api: PerpsQuestsApi) {
    suspend fun getQuest(): Outcome<Exception, QuestResponseDto> = api.getQuest()

    suspend fun getQuestLeaderboard(questId: String): Outcome<Exception, QuestLeaderboardDetailDto> =
        api.getQuestLeaderboard(questId)

    suspend fun startQuestWithId(questId: String) =
        api.startQuest(questId)
}
