/*
 * Converts ProveStartResponse to and from a one-element structure whose only key is the required
 * string redirect_target_url. deserialize reads that string and a bit mask, either directly or
 * through an index loop, then passes both to the ProveStartResponse constructor, while serialize
 * writes the string back every time.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ProveStartResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ProveStartResponseSerializer : GeneratedSerializer<ProveStartResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.ProveStartResponse",
        ProveStartResponseSerializer,
        1
    ).apply {
        // false marks the element as required, so serialize writes it without any default check.
        addElement("redirect_target_url", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): ProveStartResponse {
        val structure = decoder.beginStructure(descriptor)

        // One bit per element that was read
        var seenMarker = 0
        var value_0: String? = null

        // When the decoder guarantees that elements arrive in descriptor order, the single string
        // is read directly and its bit is set without looping.
        if (structure.decodeSequentially()) {
            value_0 = structure.decodeStringElement(descriptor, 0)
            seenMarker = 0b1
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                // decodeElementIndex returns -1 at the end of the structure; any index other than
                // 0 or -1 aborts with UnknownFieldException, and a repeated key just overwrites
                // value_0.
                val index = structure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        value_0 = structure.decodeStringElement(descriptor, 0)
                        seenMarker = seenMarker or 0b1
                    }

                    -1 -> shouldContinue = false

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        structure.endStructure(descriptor)
        // If the key never appeared, seenMarker stays 0 and value_0 stays null, and both still go
        // to the constructor as they are.
        return ProveStartResponse(seenMarker, value_0)
    }

    override fun serialize(encoder: Encoder, value: ProveStartResponse) {
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(
            descriptor,
            0,
            value.redirectTargetUrl
        )
        structure.endStructure(descriptor)
    }
}
