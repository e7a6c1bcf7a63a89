package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * Banner may be null; quests has no default, so it is required.
 */
@Serializable
data class QuestResponseDto(
    val banner: BannerDto?,
    val quests: List<QuestDto>
)
