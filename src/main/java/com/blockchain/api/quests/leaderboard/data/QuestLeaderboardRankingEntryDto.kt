/*
 * Models one quest leaderboard ranking row as a sealed set of cases, decoded from JSON by the
 * content-based serializer named on the interface.
 */
package com.blockchain.api.quests.leaderboard.data

import kotlinx.serialization.Serializable

@Serializable(with = QuestLeaderboardRankingEntryDtoSerializer::class)
sealed interface QuestLeaderboardRankingEntryDto {

    @Serializable
    data class Entry(
        val rank: String,
        val username: String,
        val value: String,
        val highlight: Boolean,
        val badge: QuestLeaderboardBadgeDto? = null
    ) : QuestLeaderboardRankingEntryDto

    @Serializable
    data object Separator : QuestLeaderboardRankingEntryDto

    /**
     * Fallback case for rows whose type the serializer does not recognise.
     */
    @Serializable
    data object Unknown : QuestLeaderboardRankingEntryDto
}
