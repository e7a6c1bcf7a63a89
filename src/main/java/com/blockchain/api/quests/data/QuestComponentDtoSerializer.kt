/*
 * Picks which concrete QuestComponentDto serializer decodes each JSON element by reading its
 * "type" field first, so one polymorphic list can hold several component kinds, with unmatched
 * types decoded as Unknown.
 */
package com.blockchain.api.quests.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.contentOrNull

object QuestComponentDtoSerializer :
    JsonContentPolymorphicSerializer<QuestComponentDto>(QuestComponentDto::class) {

    private const val KEY_TYPE = "type"

    private const val TYPE_PROGRESS_CARD = "PROGRESS_CARD"
    private const val TYPE_HERO = "HERO"
    private const val TYPE_LINK = "LINK"
    private const val TYPE_TEXT = "TEXT"
    private const val TYPE_STEPS = "STEPS"
    private const val TYPE_LEADERBOARD = "LEADERBOARD"

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<QuestComponentDto> {
        // Yields null when the element is not an object, has no "type" key, or holds JSON null
        // there; a non-primitive value under that key makes jsonPrimitive throw instead.
        val type = (element as? JsonObject)
            ?.get(KEY_TYPE)
            ?.jsonPrimitive
            ?.contentOrNull

        // Matching is exact and case-sensitive, so "hero" or a missing type falls through to
        // Unknown rather than failing the whole decode.
        return when (type) {
            TYPE_PROGRESS_CARD -> QuestComponentDto.ProgressCard.serializer()
            TYPE_HERO -> QuestComponentDto.Hero.serializer()
            TYPE_LINK -> QuestComponentDto.Link.serializer()
            TYPE_TEXT -> QuestComponentDto.Text.serializer()
            TYPE_STEPS -> QuestComponentDto.Steps.serializer()
            TYPE_LEADERBOARD -> QuestComponentDto.Leaderboard.serializer()
            else -> QuestComponentDto.Unknown.serializer()
        }
    }
}
