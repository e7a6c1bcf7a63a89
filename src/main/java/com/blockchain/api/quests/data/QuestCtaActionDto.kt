package com.blockchain.api.quests.data

import kotlinx.serialization.Serializable

/**
 * CTA action types used in [QuestCtaDto].
 *
 * Serialized as plain JSON strings.
 */
@Serializable(with = QuestCtaActionDtoSerializer::class)
enum class QuestCtaActionDto {
    /**
     * Unrecognised strings decode as IDLE; see QuestCtaActionDtoSerializer.
     */
    START,
    CLAIM,
    IDLE,
}
