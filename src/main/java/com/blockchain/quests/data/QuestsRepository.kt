/*
 * Routes quest calls to the trading or perps quest API according to QuestSource, so callers of
 * QuestsService never choose an API themselves. getQuest converts the fetched quest through
 * QuestMapper, while startQuest returns the API result unchanged.
 */
package com.blockchain.quests.data

import com.blockchain.api.services.PerpsQuestsApiService
import com.blockchain.api.services.TradingQuestsApiService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.QuestsService
import com.blockchain.quests.domain.model.Quest

internal class QuestsRepository(
    private val tradingQuestsApiService: TradingQuestsApiService,
    private val perpsQuestsApiService: PerpsQuestsApiService,
    private val questMapper: QuestMapper
) : QuestsService {
    override suspend fun getQuest(source: QuestSource): Outcome<Exception, Quest> =
        when (source) {
            QuestSource.CUSTODIAL -> tradingQuestsApiService.getQuest()
            QuestSource.PERPS -> perpsQuestsApiService.getQuest()
        }.map(questMapper::map)

    override suspend fun startQuest(id: String, source: QuestSource) =
        when(source) {
            QuestSource.CUSTODIAL -> tradingQuestsApiService.startQuestWithId(id)
            QuestSource.PERPS -> perpsQuestsApiService.startQuestWithId(id)
        }
}
