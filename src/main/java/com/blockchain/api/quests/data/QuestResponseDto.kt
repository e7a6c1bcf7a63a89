package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * The quest of quests/v3: its id, its dashboard banner and its detail screen. Banner and quests are
 * the list form of the earlier version and default to nothing.
 */
@Serializable
data class QuestResponseDto(
    val id: String,
    val dashboard: QuestDashboardDto? = null,
    val detail: QuestDetailDto? = null,
    val banner: BannerDto? = null,
    val quests: List<QuestDto> = emptyList()
)
