/*
 * Screen data for the leaderboard detail: the loaded detail or null, a loading flag, and error
 * text or null.
 */
package com.blockchain.quests.presentation.leaderboard

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.quests.domain.leaderboard.model.QuestLeaderboardDetail

data class QuestLeaderboardDetailViewState(
    val detail: QuestLeaderboardDetail?,
    val loading: Boolean,
    val errorMessage: String?
) : ViewState
