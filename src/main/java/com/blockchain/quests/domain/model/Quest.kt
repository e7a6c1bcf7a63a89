/*
 * Groups a quest's id with its optional banner and detail content.
 */
package com.blockchain.quests.domain.model

data class Quest(
    val id: String,
    val banner: QuestDashboardBanner?,
    val detail: QuestDetail?,
)
