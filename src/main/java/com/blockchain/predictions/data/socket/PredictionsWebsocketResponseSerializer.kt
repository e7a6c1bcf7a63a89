/*
 * Decodes a websocket message by first reading it as a raw JSON tree. It then pulls out the
 * required channel and event strings, takes the first object under data, and decodes that object
 * with a serializer chosen by channel. firstObject turns the data shape into a single object, and
 * dataSerializer maps the channel name to a concrete model. The payload is decoded through
 * predictionsWebSocketJson, so its lenient settings apply.
 */
package com.blockchain.predictions.data.socket

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/*
 * Custom serializer, only used for deserialization.
 *
 * The `data` field may hold either a single object or an array of objects. Only the first
 * object is decoded, with the model chosen by the `channel` value, so the resulting
 * `PredictionsWebsocketResponse.data` list holds at most one `PredictionsWebsocketData`.
 */
internal object PredictionsWebsocketResponseSerializer : KSerializer<PredictionsWebsocketResponse> {
    /**
     * Declares the three fields as format metadata; deserialize reads a JsonElement tree, so this
     * descriptor does not drive decoding.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("PredictionsWebsocketResponse") {
            element<String>("channel")
            element<String>("event")
            element<List<PredictionsWebsocketData>>("data")
        }

    override fun serialize(encoder: Encoder, value: PredictionsWebsocketResponse) {
        error("Serialization not supported for PredictionsWebsocketResponse")
    }

    override fun deserialize(decoder: Decoder): PredictionsWebsocketResponse {
        // Throws IllegalArgumentException for non-JSON formats, and smart-casts decoder so that
        // decodeJsonElement can be called.
        require(decoder is JsonDecoder)

        val jsonElement = decoder.decodeJsonElement()
        val jsonObject = jsonElement.jsonObject

        // A missing channel makes the whole message fail, and a channel holding an object or an
        // array throws from jsonPrimitive.
        val channel = jsonObject["channel"]?.jsonPrimitive?.content
        require(channel != null) { "Missing channel" }

        val event = jsonObject["event"]?.jsonPrimitive?.content
        require(event != null) { "Missing event" }

        val dataElement = jsonObject["data"]

        val firstDataObject = firstObject(dataElement)
        val dataList =
            if (firstDataObject != null) {
                // An unrecognised channel gives an empty list rather than an error. For example,
                // data [{a},{b}] on the live price channel gives a one-element list that holds {a}
                // decoded as LivePrice.
                dataSerializer(channel)?.let { serializer ->
                    listOf(predictionsWebSocketJson.decodeFromJsonElement(serializer, firstDataObject))
                } ?: emptyList()
            } else {
                emptyList()
            }

        return PredictionsWebsocketResponse(
            channel = channel,
            event = event,
            data = dataList,
        )
    }

    /**
     * Compares channel against each PredictionsChannel raw value and returns null for anything
     * else.
     */
    fun dataSerializer(channel: String): DeserializationStrategy<out PredictionsWebsocketData>? {
        return when (channel) {
            PredictionsChannel.LIVE_ONBOARDING.raw -> PredictionsWebsocketData.LiveOnBoarding.serializer()
            PredictionsChannel.LIVE_USER.raw -> PredictionsWebsocketData.LiveUser.serializer()
            PredictionsChannel.TOAST_NOTIFICATIONS.raw -> PredictionsWebsocketData.ToastNotification.serializer()
            PredictionsChannel.LIVE_PRICE.raw -> PredictionsWebsocketData.LivePrice.serializer()
            else -> null
        }
    }

    /**
     * Returns null for an empty array, JSON null, a primitive or a missing element; an array whose
     * first item is not an object throws from jsonObject.
     */
    fun firstObject(element: JsonElement?): JsonObject? {
        return when (element) {
            is JsonObject -> element
            is JsonArray -> element.firstOrNull()?.jsonObject
            else -> null
        }
    }
}
