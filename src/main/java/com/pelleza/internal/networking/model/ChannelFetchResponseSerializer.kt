/*
 * Converts ChannelFetchResponse to and from a structure with required request_id and fetch_id
 * strings and an optional messages list. The serializer for messages is not built here.
 * childSerializers, serialize and deserialize all take it from element 2 of the model's
 * ChannelFetchResponse.childSerializers array of lazy values. Decoding records which of the three
 * elements it read in a bit mask and hands that, with the values, to the model's constructor.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ChannelFetchResponse
import com.pelleza.internal.ChannelMessage
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object `ChannelFetchResponse$$serializer` : GeneratedSerializer<ChannelFetchResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.ChannelFetchResponse", this, 3
    ).apply {
        addElement("request_id", false)
        addElement("fetch_id", false)
        addElement("messages", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = ChannelFetchResponse.childSerializers
        val stringSerializer = String.serializer()
        // Reading value on the lazy entry builds its serializer on first use. Entries 0 and 1 of
        // that array are not used here, since plain string serializers cover those elements.
        return arrayOf(stringSerializer, stringSerializer, lazySerializers[2].value)
    }

    override fun serialize(encoder: Encoder, value: ChannelFetchResponse) {
        encoder.encodeStructure(descriptor) {
            val lazySerializers = ChannelFetchResponse.childSerializers
            encodeStringElement(descriptor, 0, value.requestId)
            encodeStringElement(descriptor, 1, value.fetchId)
            // List equality compares contents, so any empty list counts as the default and is left
            // out unless the format asks for defaults. A non-empty list is always written.
            if (shouldEncodeElementDefault(descriptor, 2) || value.messages != emptyList<ChannelMessage>()) {
                encodeSerializableElement(
                    descriptor,
                    2,
                    lazySerializers[2].value as SerializationStrategy<List<ChannelMessage>>,
                    value.messages
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): ChannelFetchResponse {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        val lazySerializers = ChannelFetchResponse.childSerializers
        // Bit mask of the elements read, handed on to the model's constructor.
        var seen = 0
        var requestId: String? = null
        var fetchId: String? = null
        var messages: List<ChannelMessage>? = null
        if (composite.decodeSequentially()) {
            requestId = composite.decodeStringElement(descriptor, 0)
            fetchId = composite.decodeStringElement(descriptor, 1)
            // The lazy serializer is cast to the list type without a check, so it must decode a
            // List<ChannelMessage>. null is passed as the previous value because nothing has been
            // read yet.
            messages = composite.decodeSerializableElement(
                descriptor,
                2,
                lazySerializers[2].value as DeserializationStrategy<List<ChannelMessage>>,
                null
            )
            // 7 is binary 111, one bit for each of the three elements read in order.
            seen = 7
        } else {
            var decoding = true
            while (decoding) {
                // For input with request_id and fetch_id but no messages, the mask ends as 1 or 2,
                // which is 3, and messages stays null. Any unlisted index throws.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        requestId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        fetchId = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The messages read so far are passed as the previous value, so the
                        // element serializer decides how a repeated messages key combines with
                        // them.
                        messages = composite.decodeSerializableElement(
                            descriptor,
                            2,
                            lazySerializers[2].value as DeserializationStrategy<List<ChannelMessage>>,
                            messages
                        )
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return ChannelFetchResponse(
            seen,
            requestId,
            fetchId,
            messages
        )
    }
}
