/*
 * Converts ChannelMessage to and from a structure with a required message_id string and three
 * optional nullable JSON objects: event, internal_event and result. The three objects are kept as
 * untyped JsonObject trees, so their contents are not checked here. Encoding skips each null
 * object unless the format asks for defaults. Decoding collects the four values and a bit mask of
 * the elements read before calling the model's constructor.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ChannelMessage
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
internal object `ChannelMessage$$serializer` : GeneratedSerializer<ChannelMessage> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.ChannelMessage", this, 4
    ).apply {
        // Only message_id is marked required. If it is missing from the input, bit 0 stays clear
        // and messageId is null when the constructor is called.
        addElement("message_id", false)
        addElement("event", true)
        addElement("internal_event", true)
        addElement("result", true)
    }

    /**
     * JsonObject.serializer() is fetched once and wrapped as nullable for each of the three object
     * elements, in index order after the string.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val jsonObjectSerializer = JsonObject.serializer()
        val eventSerializer = jsonObjectSerializer.nullable
        val internalEventSerializer = jsonObjectSerializer.nullable
        val resultSerializer = jsonObjectSerializer.nullable
        return arrayOf(String.serializer(), eventSerializer, internalEventSerializer, resultSerializer)
    }

    override fun serialize(encoder: Encoder, value: ChannelMessage) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.messageId)
            // A message carrying only a result is written as message_id and result alone when
            // defaults are not encoded.
            if (shouldEncodeElementDefault(descriptor, 1) || value.event != null) {
                encodeNullableSerializableElement(descriptor, 1, JsonObject.serializer(), value.event)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.internalEvent != null) {
                encodeNullableSerializableElement(descriptor, 2, JsonObject.serializer(), value.internalEvent)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.result != null) {
                encodeNullableSerializableElement(descriptor, 3, JsonObject.serializer(), value.result)
            }
        }
    }

    override fun deserialize(decoder: Decoder): ChannelMessage {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the elements read, handed on to the model's constructor.
        var seen = 0
        var messageId: String? = null
        var event: JsonObject? = null
        var internalEvent: JsonObject? = null
        var result: JsonObject? = null
        // The ordered pass reads all four elements, so the mask becomes 15 with bits 0 to 3 set,
        // though each object may still decode to null.
        if (composite.decodeSequentially()) {
            messageId = composite.decodeStringElement(descriptor, 0)
            val jsonObjectSerializer = JsonObject.serializer()
            event = composite.decodeNullableSerializableElement(descriptor, 1, jsonObjectSerializer, null)
            internalEvent = composite.decodeNullableSerializableElement(descriptor, 2, jsonObjectSerializer, null)
            result = composite.decodeNullableSerializableElement(descriptor, 3, jsonObjectSerializer, null)
            seen = 15
        } else {
            var decoding = true
            while (decoding) {
                // message_id, event, internal_event and result set bits 1, 2, 4 and 8. Input with
                // only message_id and event therefore gives 3 and leaves internalEvent and result
                // null. Any index other than these or DECODE_DONE throws UnknownFieldException
                // before endStructure is reached.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        messageId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        event = composite.decodeNullableSerializableElement(
                            descriptor, 1, JsonObject.serializer(), event
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        internalEvent = composite.decodeNullableSerializableElement(
                            descriptor, 2, JsonObject.serializer(), internalEvent
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        result = composite.decodeNullableSerializableElement(
                            descriptor, 3, JsonObject.serializer(), result
                        )
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return ChannelMessage(
            seen,
            messageId,
            event,
            internalEvent,
            result
        )
    }
}
