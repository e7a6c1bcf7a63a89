/*
 * Decodes leaderboard ranking rows by reading each JSON object's type field and passing the whole
 * element to the matching case's generated serializer, so row kinds it does not know decode to
 * Unknown instead of failing.
 */
package com.blockchain.api.quests.leaderboard.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

object QuestLeaderboardRankingEntryDtoSerializer : JsonContentPolymorphicSerializer<QuestLeaderboardRankingEntryDto>(
    QuestLeaderboardRankingEntryDto::class
) {

    private const val KEY_TYPE = "type"
    /**
     * Matching is case-sensitive, so a type of "entry" falls through to Unknown.
     */
    private const val TYPE_ENTRY = "ENTRY"
    private const val TYPE_SEPARATOR = "SEPARATOR"

    // Picks the subtype from the "type" field; anything missing or unrecognised becomes Unknown.
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<QuestLeaderboardRankingEntryDto> {
        // The safe cast yields null for a non-object element, and contentOrNull yields null for a
        // JSON null type value.
        val type = (element as? JsonObject)?.get(KEY_TYPE)?.jsonPrimitive?.contentOrNull

        return when (type) {
            TYPE_ENTRY -> QuestLeaderboardRankingEntryDto.Entry.serializer()
            TYPE_SEPARATOR -> QuestLeaderboardRankingEntryDto.Separator.serializer()
            else -> QuestLeaderboardRankingEntryDto.Unknown.serializer()
        }
    }
}
