/*
 * Maps QuestCtaActionDto to and from a plain JSON string, writing the enum constant's name and
 * reading it back leniently.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object QuestCtaActionDtoSerializer : KSerializer<QuestCtaActionDto> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("QuestCtaActionDto", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: QuestCtaActionDto) {
        encoder.encodeString(value.name)
    }

    /**
     * Any string other than "START", including unknown values, decodes as IDLE instead of
     * throwing; for example "STOP" gives IDLE.
     */
    override fun deserialize(decoder: Decoder): QuestCtaActionDto =
        when (decoder.decodeString()) {
            "START" -> QuestCtaActionDto.START
            "IDLE" -> QuestCtaActionDto.IDLE
            else -> QuestCtaActionDto.IDLE
        }
}
