package com.blockchain.quests.domain.leaderboard

import com.blockchain.outcome.Outcome
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail

interface QuestLeaderboardService {
    /**
     * Suspending call; the detail of the leaderboard of quest [questId] on the backend [questSource] names.
     */
    suspend fun getQuestLeaderboard(questId: String, source: QuestSource): Outcome<Throwable, QuestLeaderboardDetail>
}
