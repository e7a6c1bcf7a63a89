/*
 * Turns a JSON websocket message into a PerpsWebsocketResponse. It reads the whole object as a
 * JSON tree, pulls out channel, event and data, then picks how to decode data from the channel
 * value. Candle and price payloads may arrive as an array or as a single object, and a single
 * object is wrapped into a one-item array so both shapes produce a list. User payloads are cut
 * down to one item. A missing field, an unexpected shape or an unknown channel throws, and
 * encoding is not supported.
 */
package com.blockchain.perps.data.socket

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object PerpsWebsocketResponseSerializer : KSerializer<PerpsWebsocketResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("PerpsWebsocketResponse") {
        element("channel", String.serializer().descriptor)
        element("event", String.serializer().descriptor)
        element("data", ListSerializer(WebsocketData.serializer()).descriptor)
    }

    override fun deserialize(decoder: Decoder): PerpsWebsocketResponse {
        // Decoding needs the JSON tree API, so any non-JSON format fails here with
        // IllegalArgumentException.
        require(decoder is JsonDecoder)
        val jsonObject = decoder.decodeJsonElement().jsonObject
        // Fields are read as primitives and their content is used as text; a missing key throws
        // with a message naming that field.
        val channel = jsonObject["channel"]?.jsonPrimitive?.content
            ?: error("Missing channel")
        val event = jsonObject["event"]?.jsonPrimitive?.content
            ?: error("Missing event")
        val dataElement = jsonObject["data"]
            ?: error("Missing data")

        // Deserialize data based on channel type
        val data = when (channel) {
            "LIVE_CANDLES" -> {
                if (dataElement is JsonArray) {
                    perpsWebSocketJson.decodeFromJsonElement(
                        ListSerializer(WebsocketData.LiveCandles.serializer()),
                        dataElement
                    )
                } else if (dataElement is JsonObject) {
                    // Wrapping the lone object lets the same list serializer decode it, so one
                    // candle object yields a list of size one.
                    perpsWebSocketJson.decodeFromJsonElement(
                        ListSerializer(WebsocketData.LiveCandles.serializer()),
                        JsonArray(listOf(dataElement))
                    )
                } else {
                    error("Invalid data format")
                }
            }
            "LIVE_USER" -> {
                // LIVE_USER sends data as object or array of objects - take first element
                val singleData = when (dataElement) {
                    is JsonArray -> dataElement.firstOrNull()?.jsonObject ?: error("Invalid data format")
                    is JsonObject -> dataElement
                    else -> error("Invalid data format")
                }
                // Only the first element of an array is kept, so a two-item array still yields a
                // one-item list, and an empty array throws.
                listOf(perpsWebSocketJson.decodeFromJsonElement(WebsocketData.LiveUser.serializer(), singleData))
            }
            "LIVE_PRICE" -> {
                // LIVE_PRICE sends data as array or single object
                if (dataElement is JsonArray) {
                    perpsWebSocketJson.decodeFromJsonElement(
                        ListSerializer(WebsocketData.LivePrices.serializer()),
                        dataElement
                    )
                } else if (dataElement is JsonObject) {
                    perpsWebSocketJson.decodeFromJsonElement(
                        ListSerializer(WebsocketData.LivePrices.serializer()),
                        JsonArray(listOf(dataElement))
                    )
                } else {
                    error("Invalid data format")
                }
            }
            else -> error("Unknown channel: $channel")
        }

        return PerpsWebsocketResponse(
            channel = channel,
            event = event,
            data = data
        )
    }

    /**
     * Always throws; this serializer only reads messages.
     */
    override fun serialize(encoder: Encoder, value: PerpsWebsocketResponse) {
        error("Serialization not supported for PerpsWebsocketResponse")
    }
}
