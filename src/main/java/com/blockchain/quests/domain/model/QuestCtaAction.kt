package com.blockchain.quests.domain.model

/**
 * What a quest's CTA does: START starts the quest before following its link, IDLE only follows it.
 */
enum class QuestCtaAction {
    START,
    IDLE
}
