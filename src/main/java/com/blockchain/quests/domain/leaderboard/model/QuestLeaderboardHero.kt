/*
 * Header content for a leaderboard: title, subtitle, badge image URL, background and one labelled
 * deeplink.
 */
package com.blockchain.quests.domain.leaderboard.model

import com.blockchain.quests.domain.model.QuestBackground

data class QuestLeaderboardHero(
    val title: String,
    val subtitle: String,
    val badgeUrl: String,
    val background: QuestBackground,
    val textLink: QuestLeaderboardTextLink
)
