/*
 * Defines the intents the quest screen sends, each typed against QuestModelState.
 */
package com.blockchain.quests.presentation.quest

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.quests.domain.QuestSource
import com.blockchain.quests.domain.model.QuestCtaAction

sealed class QuestIntent : Intent<QuestModelState> {
    data class Load(val source: QuestSource) : QuestIntent()
    /**
     * Carries the quest id and chosen action; deeplinkUrl is nullable, so a CTA can arrive without
     * a link.
     */
    data class HandleQuestCta(
        val questId: String,
        val action: QuestCtaAction,
        val deeplinkUrl: String?
    ) : QuestIntent()
}
