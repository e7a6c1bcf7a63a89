/*
 * Lists the inputs that the leaderboard detail screen sends to act on its model state.
 */
package com.blockchain.quests.presentation.leaderboard

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.model.QuestCtaAction

sealed class QuestLeaderboardDetailIntent : Intent<QuestLeaderboardDetailModelState> {
    /**
     * Names the quest to load and the source it comes from.
     */
    data class Load(val questId: String, val source: QuestSource) : QuestLeaderboardDetailIntent()
    /**
     * Carries a call-to-action's action, along with its deeplink URL if there is one.
     */
    data class HandleCta(val action: QuestCtaAction, val deeplinkUrl: String?) : QuestLeaderboardDetailIntent()
    /**
     * Unlike HandleCta, the deeplink URL here is required.
     */
    data class HandleTextLink(val deeplinkUrl: String) : QuestLeaderboardDetailIntent()
}
