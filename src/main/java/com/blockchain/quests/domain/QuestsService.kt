package com.blockchain.quests.domain

import com.blockchain.outcome.Outcome
import com.blockchain.quests.domain.model.Quest

interface QuestsService {
    /**
     * The current quest of the backend that [source] names.
     */
    suspend fun getQuest(source: QuestSource): Outcome<Exception, Quest>

    suspend fun startQuest(questId: String, source: QuestSource): Outcome<Exception, Unit>
}
