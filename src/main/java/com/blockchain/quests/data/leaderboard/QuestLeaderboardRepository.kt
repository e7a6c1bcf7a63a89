/*
 * Fetches a quest's leaderboard from the trading or perps quest API, picked by QuestSource, and
 * turns the result into a QuestLeaderboardDetail through QuestLeaderboardMapper.
 */
package com.blockchain.quests.data.leaderboard

import com.blockchain.api.services.PerpsQuestsApiService
import com.blockchain.api.services.TradingQuestsApiService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.leaderboard.QuestLeaderboardService
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail

internal class QuestLeaderboardRepository(
    private val tradingQuestsApiService: TradingQuestsApiService,
    private val perpsQuestsApiService: PerpsQuestsApiService,
    private val questLeaderboardMapper: QuestLeaderboardMapper,
) : QuestLeaderboardService {
    override suspend fun getQuestLeaderboard(
        id: String,
        source: QuestSource,
    ): Outcome<Throwable, QuestLeaderboardDetail> =
        when (source) {
            QuestSource.CUSTODIAL -> tradingQuestsApiService.getQuestLeaderboard(questId = id)
            QuestSource.PERPS -> perpsQuestsApiService.getQuestLeaderboard(questId = id)
        }.map(questLeaderboardMapper::map)
}
