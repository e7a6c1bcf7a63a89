/*
 * Describes a call-to-action: its label, an action, and an optional deeplink URL.
 */
package com.blockchain.quests.domain.model

data class QuestCta(
    val label: String,
    val action: QuestCtaAction,
    val deeplinkUrl: String?,
)
