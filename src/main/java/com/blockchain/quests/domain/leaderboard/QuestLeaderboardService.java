package com.blockchain.quests.domain.leaderboard;

import com.blockchain.quests.domain.QuestSource;

import kotlin.coroutines.Continuation;

public interface QuestLeaderboardService {
    /**
     * Suspending call in continuation form. The Object return is either the result or a suspension
     * marker.
     */
    Object getQuestLeaderboard(String id, QuestSource questSource, Continuation continuation);
}
