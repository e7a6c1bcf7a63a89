package com.blockchain.quests.presentation.quest.composables

import com.blockchain.quests.domain.model.QuestBackground
import com.blockchain.quests.domain.model.QuestComponent
import com.blockchain.quests.domain.model.QuestCta
import com.blockchain.quests.domain.model.QuestCtaAction
import com.blockchain.quests.domain.model.QuestDetail

/**
 * A quest detail for the screen's preview.
 */
internal fun questDetailFixture(): QuestDetail = QuestDetail(
    cta = QuestCta(label = "Start", action = QuestCtaAction.START, deeplinkUrl = null),
    components = listOf(
        QuestComponent.Hero(
            title = "Quest",
            subtitle = "Complete the steps to earn a reward.",
            background = QuestBackground(darkUrl = "", lightUrl = "")
        ),
        QuestComponent.Text(title = "Reward", body = "Paid when the quest is complete.")
    )
)
