// PluginGeneratedSerialDescriptor and the primitive serializers are library-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.OAuthRedirectCompleteResponseData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Maps OAuthRedirectCompleteResponseData to and from a structure with one optional boolean,
 * is_complete, where false is the value that may be left out on both the read and the write side.
 */
@OptIn(InternalSerializationApi::class)
internal object OAuthRedirectCompleteResponseDtoSerializer : GeneratedSerializer<OAuthRedirectCompleteResponseData> {
    /**
     * The count passed here (1) must equal the number of addElement calls, and ISCOMPLETE must
     * equal the position at which is_complete is added.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.OAuthRedirectCompleteResponseDto", this, 1).apply {
            // Passing true marks the element optional, so the decoder may report DECODE_DONE
            // without ever returning its index.
            addElement("is_complete", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BooleanSerializer)

    override fun deserialize(decoder: Decoder): OAuthRedirectCompleteResponseData {
        val result: OAuthRedirectCompleteResponseData
        val structure = decoder.beginStructure(descriptor)
        // In sequential mode the decoder promises elements in declared order, so index 0 is read
        // directly without asking for indices.
        if (structure.decodeSequentially()) {
            result = OAuthRedirectCompleteResponseData(
                structure.decodeBooleanElement(descriptor, ISCOMPLETE),
            )
        } else {
            // This starting value is what the result gets when the key never arrives.
            var isComplete = false
            loop@ while (true) {
                // Example: {"is_complete": true} yields index 0, then DECODE_DONE, giving true; {}
                // yields DECODE_DONE at once, giving false.
                when (val i = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    ISCOMPLETE -> {
                        isComplete = structure.decodeBooleanElement(descriptor, ISCOMPLETE)
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            // A missing is_complete keeps its default of false.
            result = OAuthRedirectCompleteResponseData(
                isComplete,
            )
        }
        // Both branches reach this call only after the result is built, so the structure is closed
        // once per successful decode.
        structure.endStructure(descriptor)
        return result
    }

    override fun serialize(encoder: Encoder, value: OAuthRedirectCompleteResponseData) {
        val structure = encoder.beginStructure(descriptor)
        // Unless the format asks for defaults, false is not written, so encoding false gives an
        // empty structure that decodes back to false.
        if (structure.shouldEncodeElementDefault(descriptor, ISCOMPLETE) || value.isComplete) {
            structure.encodeBooleanElement(descriptor, ISCOMPLETE, value.isComplete)
        }
        structure.endStructure(descriptor)
    }

    private const val ISCOMPLETE = 0
}
