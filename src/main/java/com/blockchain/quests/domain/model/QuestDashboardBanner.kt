/*
 * Holds the title, subtitle, icon URL and background of a quest banner.
 */
package com.blockchain.quests.domain.model

data class QuestDashboardBanner(
    val title: String,
    val subtitle: String,
    val iconUrl: String,
    val background: QuestBackground,
)
