/*
 * Models the quest dashboard payload, which carries one required banner.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestDashboardDto(
    @SerialName("banner")
    val banner: QuestBannerDto
)
