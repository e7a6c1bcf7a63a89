/*
 * Serializes TwilioFinishRequest as a structure holding one required string, verification_id.
 * deserialize gathers that string and a one-bit mask, through a sequential read or an index loop,
 * and passes both to the TwilioFinishRequest constructor. serialize always writes verificationId
 * because the element has no default.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.TwilioFinishRequest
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
object TwilioFinishRequestSerializer : GeneratedSerializer<TwilioFinishRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.TwilioFinishRequest",
        TwilioFinishRequestSerializer,
        1
    ).apply {
        // false means the element has no default, which is why serialize has no
        // shouldEncodeElementDefault check.
        addElement("verification_id", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): TwilioFinishRequest {
        val structure = decoder.beginStructure(descriptor)

        // One bit per element that was read
        var seenMarker = 0
        var value_0: String? = null

        // When the decoder supplies elements in order, the one string is read directly and the
        // mask is set to 1.
        if (structure.decodeSequentially()) {
            value_0 = structure.decodeStringElement(descriptor, 0)
            seenMarker = 0b1
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                val index = structure.decodeElementIndex(descriptor)
                // Index -1 ends the loop; any other index except 0 throws UnknownFieldException
                // instead of being skipped.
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
        // A missing verification_id leaves seenMarker at 0 and value_0 null, and both still reach
        // the constructor.
        return TwilioFinishRequest(seenMarker, value_0)
    }

    override fun serialize(encoder: Encoder, value: TwilioFinishRequest) {
        val structure = encoder.beginStructure(descriptor)
        structure.encodeStringElement(
            descriptor,
            0,
            value.verificationId
        )
        structure.endStructure(descriptor)
    }
}
