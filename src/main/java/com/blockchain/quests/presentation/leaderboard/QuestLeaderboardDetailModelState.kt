/*
 * Holds the leaderboard detail screen's state: the quest and source, the loaded detail, a loading
 * flag and an error message.
 */
package com.blockchain.quests.presentation.leaderboard

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail

/**
 * Every field has a default, so the empty constructor gives the starting state with a custodial
 * source.
 */
data class QuestLeaderboardDetailModelState(
    val questId: String? = null,
    val questSource: QuestSource = QuestSource.CUSTODIAL,
    val detail: QuestLeaderboardDetail? = null,
    val loading: Boolean = false,
    val errorMessage: String? = null,
) : ModelState
