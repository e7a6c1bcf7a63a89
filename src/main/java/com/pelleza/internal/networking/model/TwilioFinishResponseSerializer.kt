/*
 * Converts TwilioFinishResponse to and from a structure with one optional, nullable key,
 * request_id. Decoding records whether the key is present in a one-bit mask, which is passed with
 * the value to the TwilioFinishResponse constructor. Encoding omits the key when requestId is
 * null, unless the format encodes defaults.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.TwilioFinishResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object TwilioFinishResponseSerializer : GeneratedSerializer<TwilioFinishResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.TwilioFinishResponse",
        TwilioFinishResponseSerializer,
        1
    ).apply {
        addElement("request_id", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Nullable, so request_id may carry an explicit null as well as a string.
        return arrayOf(
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): TwilioFinishResponse {
        val structure = decoder.beginStructure(descriptor)

        // One bit per element that was read
        var seenMarker = 0
        var value_0: String? = null

        if (structure.decodeSequentially()) {
            // In sequential mode the element counts as present and bit 0 is set, even if its value
            // is null.
            value_0 = structure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            seenMarker = 0b1
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                val index = structure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        // value_0 is passed as the previous value, so a repeated request_id sees
                        // the result of the first read.
                        value_0 = structure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), value_0)
                        seenMarker = seenMarker or 0b1
                    }

                    -1 -> shouldContinue = false

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        structure.endStructure(descriptor)
        // For example, input with no request_id gives seenMarker 0 and null, while input with
        // request_id set to null gives seenMarker 1 and null.
        return TwilioFinishResponse(seenMarker, value_0)
    }

    override fun serialize(encoder: Encoder, value: TwilioFinishResponse) {
        val structure = encoder.beginStructure(descriptor)
        // With defaults off, a null requestId writes nothing, so a reader sees the key as absent,
        // not as null.
        if (structure.shouldEncodeElementDefault(descriptor, 0) || value.requestId != null) {
            structure.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.requestId
            )
        }
        structure.endStructure(descriptor)
    }
}
