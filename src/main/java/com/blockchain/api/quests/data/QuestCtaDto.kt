/*
 * Quest call-to-action data; action decodes leniently and an absent deeplinkUrl becomes null.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

@Serializable
data class QuestCtaDto(
    val label: String,
    @Serializable(with = QuestCtaActionDtoSerializer::class)
    val action: QuestCtaActionDto,
    val deeplinkUrl: String? = null
)
