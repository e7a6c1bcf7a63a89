/*
 * Reads and writes SubmitWrapperDto as a structure with two optional, nullable string keys,
 * response_redirect_uri and oauth_state_id. Both values pass through the nullable string path, so
 * an explicit null in the input is accepted and becomes a null field. deserialize tracks which
 * keys are present in a two-bit mask and hands it to the SubmitWrapperDto constructor with the
 * values. serialize drops each key whose value is null unless the format is set to encode
 * defaults.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.SubmitWrapperDto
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
object SubmitWrapperDtoSerializer : GeneratedSerializer<SubmitWrapperDto> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.SubmitWrapperDto",
        SubmitWrapperDtoSerializer,
        2
    ).apply {
        addElement("response_redirect_uri", true)
        addElement("oauth_state_id", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
        )
    }

    override fun deserialize(decoder: Decoder): SubmitWrapperDto {
        val structure = decoder.beginStructure(descriptor)

        // One bit per element that was read
        var seenMarker = 0
        var value_0: String? = null
        var value_1: String? = null

        if (structure.decodeSequentially()) {
            value_0 = structure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            value_1 = structure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            // Both elements are read in order, so both bits are set: 0b11 = 3.
            seenMarker = 0b11
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                val index = structure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        // A key that is present with the value null sets bit 0 yet leaves value_0
                        // null, so the mask, not the value, records that the key was there.
                        value_0 = structure.decodeNullableSerializableElement(descriptor, 0, String.serializer(), value_0)
                        seenMarker = seenMarker or 0b1
                    }

                    1 -> {
                        value_1 = structure.decodeNullableSerializableElement(descriptor, 1, String.serializer(), value_1)
                        seenMarker = seenMarker or 0b10
                    }

                    -1 -> shouldContinue = false

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        structure.endStructure(descriptor)
        return SubmitWrapperDto(
            seenMarker,
            value_0,
            value_1,
        )
    }

    override fun serialize(encoder: Encoder, value: SubmitWrapperDto) {
        val structure = encoder.beginStructure(descriptor)
        // null is the default here: when defaults are not encoded, a null responseRedirectUri
        // omits the key entirely instead of writing null.
        if (structure.shouldEncodeElementDefault(descriptor, 0) || value.responseRedirectUri != null) {
            structure.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.responseRedirectUri
            )
        }
        // The same rule applies to oauth_state_id; with both fields null and defaults off, the
        // output structure is empty.
        if (structure.shouldEncodeElementDefault(descriptor, 1) || value.oauthStateId != null) {
            structure.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.oauthStateId
            )
        }
        structure.endStructure(descriptor)
    }
}
