/*
 * Offers the same three quest calls as the perps service, forwarded unchanged to TradingQuestsApi.
 * It can load the quest, load a leaderboard by quest id, and start a quest by id.
 */
package com.blockchain.api.services

import com.blockchain.api.quests.TradingQuestsApi
import com.blockchain.api.quests.data.QuestResponseDto
import com.blockchain.api.quests.leaderboard.data.QuestLeaderboardDetailDto
import com.blockchain.outcome.Outcome

class TradingQuestsApiService(
    private val api: TradingQuestsApi
) {
    suspend fun getQuest(): Outcome<Exception, QuestResponseDto> = api.getQuest()

    suspend fun getQuestLeaderboard(questId: String): Outcome<Exception, QuestLeaderboardDetailDto> =
        api.getQuestLeaderboard(questId)

    suspend fun startQuestWithId(questId: String) =
        api.startQuest(questId)
}
