/*
 * Converts ChannelFetchRequest to and from a four-element structure: required channel_id and
 * channel_secret, and optional nullable previous_fetch_id and webview_fallback_id. Encoding always
 * writes the two required strings, and writes each optional one only when it is non-null or the
 * format asks for defaults. Decoding gathers the four values plus a bit mask of the elements seen
 * and hands them to the model's constructor. It does this either in one ordered pass or in a loop
 * driven by element indices. Each name's position in the descriptor is the index used by
 * childSerializers, serialize and deserialize, so all of them must change together.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ChannelFetchRequest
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

@OptIn(InternalSerializationApi::class)
internal object `ChannelFetchRequest$$serializer` : GeneratedSerializer<ChannelFetchRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.ChannelFetchRequest", this, 4
    ).apply {
        addElement("channel_id", false)
        addElement("channel_secret", false)
        // true marks the last two elements as optional, which is why only they have the skip check
        // during encoding.
        addElement("previous_fetch_id", true)
        addElement("webview_fallback_id", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        // Listed in element index order. The two optional elements use nullable serializers
        // because their values may be null.
        return arrayOf(stringSerializer, stringSerializer, stringSerializer.nullable, stringSerializer.nullable)
    }

    override fun serialize(encoder: Encoder, value: ChannelFetchRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.channelId)
            encodeStringElement(descriptor, 1, value.channelSecret)
            // With default encoding off, a null previousFetchId is left out entirely rather than
            // written as null.
            if (shouldEncodeElementDefault(descriptor, 2) || value.previousFetchId != null) {
                encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.previousFetchId)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.webviewFallbackId != null) {
                encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.webviewFallbackId)
            }
        }
    }

    override fun deserialize(decoder: Decoder): ChannelFetchRequest {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the elements read, handed on to the model's constructor.
        var seen = 0
        var channelId: String? = null
        var channelSecret: String? = null
        var previousFetchId: String? = null
        var webviewFallbackId: String? = null
        if (composite.decodeSequentially()) {
            channelId = composite.decodeStringElement(descriptor, 0)
            channelSecret = composite.decodeStringElement(descriptor, 1)
            previousFetchId = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            webviewFallbackId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            // 15 is binary 1111, with bits 0 to 3 set for all four elements, since the ordered
            // pass reads every one.
            seen = 15
        } else {
            var decoding = true
            while (decoding) {
                // Bit i is set when element i is read, so input holding only channel_id and
                // previous_fetch_id ends with a mask of 1 or 4, which is 5. A repeated key
                // overwrites the earlier value and leaves its bit set, and any other index throws
                // UnknownFieldException.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        channelId = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        channelSecret = composite.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        previousFetchId = composite.decodeNullableSerializableElement(
                            descriptor, 2, String.serializer(), previousFetchId
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        webviewFallbackId = composite.decodeNullableSerializableElement(
                            descriptor, 3, String.serializer(), webviewFallbackId
                        )
                        seen = seen or 8
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return ChannelFetchRequest(
            seen,
            channelId,
            channelSecret,
            previousFetchId,
            webviewFallbackId
        )
    }
}
