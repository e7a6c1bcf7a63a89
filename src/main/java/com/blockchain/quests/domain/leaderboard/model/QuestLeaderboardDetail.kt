/*
 * Bundles one leaderboard's id, hero, ranking table and call to action; userStats is nullable and
 * may be absent.
 */
package com.blockchain.quests.domain.leaderboard.model

import com.blockchain.quests.domain.model.QuestCta

data class QuestLeaderboardDetail(
    val id: String,
    val hero: QuestLeaderboardHero,
    val userStats: QuestLeaderboardUserStats?,
    val ranking: QuestLeaderboardRanking,
    val cta: QuestCta
)
