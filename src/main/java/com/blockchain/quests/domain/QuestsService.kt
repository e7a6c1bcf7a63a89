package com.blockchain.quests.domain

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.outcome.Outcome

interface QuestsService {
    suspend fun getQuestList(): Outcome<Exception, List<QuestGroup>>
    suspend fun startQuestWithId(questId: String): Outcome<Exception, Unit>
    suspend fun claimQuest(questId: String): Outcome<Exception, ClaimStatus>
    /**
     * Unlike the other calls, this returns a bare String rather than an Outcome.
     */
    suspend fun getQuestsTermsAndConditions(): String

    /**
     * Defaults to the cached banner, refreshed only when stale.
     */
    suspend fun getBanner(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(RefreshStrategy.RefreshIfStale)
    ): Outcome<Exception, Banner>
}
