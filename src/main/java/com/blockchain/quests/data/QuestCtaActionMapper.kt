package com.blockchain.quests.data

import com.blockchain.api.quests.data.QuestCtaActionDto
import com.blockchain.quests.domain.model.QuestCtaAction

/**
 * Any constant without a branch here throws NoWhenBranchMatchedException.
 */
fun QuestCtaActionDto.toDomain(): QuestCtaAction = when (this) {
    QuestCtaActionDto.START -> QuestCtaAction.START
    QuestCtaActionDto.IDLE -> QuestCtaAction.IDLE
    else -> throw NoWhenBranchMatchedException()
}
