/*
 * Pairs a quest's call-to-action with its list of content components.
 */
package com.blockchain.quests.domain.model

data class QuestDetail(
    val cta: QuestCta,
    val components: List<QuestComponent>,
)
