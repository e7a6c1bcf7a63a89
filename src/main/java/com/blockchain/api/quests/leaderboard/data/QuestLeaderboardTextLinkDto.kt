/*
 * Label plus deeplink URL string; kotlinx.serialization requires both fields when decoding.
 */
package com.blockchain.api.quests.leaderboard.data

import kotlinx.serialization.Serializable

@Serializable
data class QuestLeaderboardTextLinkDto(
    val label: String,
    val deeplinkUrl: String
)
