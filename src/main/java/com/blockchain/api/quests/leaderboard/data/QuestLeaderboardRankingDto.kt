/*
 * Holds a decoded leaderboard ranking: column headers plus entries, each entry read through its
 * own custom serializer.
 */
package com.blockchain.api.quests.leaderboard.data

import kotlinx.serialization.Serializable

/**
 * A missing entries key decodes to an empty list.
 */
@Serializable
data class QuestLeaderboardRankingDto(
    val headers: QuestLeaderboardRankingHeadersDto,
    val entries: List<@Serializable(with = QuestLeaderboardRankingEntryDtoSerializer::class)
    QuestLeaderboardRankingEntryDto> = emptyList()
)
