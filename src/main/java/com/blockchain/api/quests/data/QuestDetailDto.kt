/*
 * Models quest detail JSON as a required call to action plus components.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent components decode to an empty list, and each element is decoded by
 * QuestComponentDtoSerializer.
 */
@Serializable
data class QuestDetailDto(
    @SerialName("cta")
    val cta: QuestCtaDto,
    @SerialName("components")
    val components: List<@Serializable(with = QuestComponentDtoSerializer::class) QuestComponentDto> = emptyList()
)
