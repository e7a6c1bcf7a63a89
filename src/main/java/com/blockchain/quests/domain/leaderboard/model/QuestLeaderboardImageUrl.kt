package com.blockchain.quests.domain.leaderboard.model

import com.blockchain.quests.domain.model.QuestBackground

/**
 * The hero's background images, one per theme: the quest's background under the leaderboard's name.
 */
typealias QuestLeaderboardImageUrl = QuestBackground
