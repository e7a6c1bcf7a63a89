// The serializer uses kotlinx.serialization's plugin-internal API directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.OAuthRedirectCompleteRequestDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Converts OAuthRedirectCompleteRequestDto to and from a structure holding one required string,
 * "oauth_state_id".
 */
@Deprecated("")
object OAuthRedirectCompleteRequestDtoSerializer : GeneratedSerializer<OAuthRedirectCompleteRequestDto> {
    /**
     * Assigned in the init block. Its single element at index 0 is what both deserialize and
     * serialize address.
     */
    override val descriptor: SerialDescriptor

    /**
     * One entry for the single string element at index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
    override fun deserialize(decoder: Decoder): OAuthRedirectCompleteRequestDto {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var decoded = true
        // Records decoded elements as bits and is passed on as seen1. Here only bit 0 (value 1)
        // exists.
        var index = 0
        var decodedObject0: String? = null
        // Sequential mode guarantees the element is present and in order. The string is read
        // directly, and the mask is set to 1.
        if (compositeDecoder.decodeSequentially()) {
            decodedObject0 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 0
            )
            index = 1
        } else {
            // The loop reads until DECODE_DONE. A repeated oauth_state_id replaces the earlier
            // value, and any index other than 0 throws UnknownFieldException.
            loop@ while (decoded) {
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoded = false
                    0 -> {
                        decodedObject0 = compositeDecoder.decodeStringElement(
                            descriptor = descriptor,
                            index = 0
                        )
                        index = index or (1 shl 0)
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Ends the structure begun above. No element may be read after this call.
        compositeDecoder.endStructure(descriptor)
        // When the input lacked oauth_state_id, oauthStateId is null and seen1 is 0.
        return OAuthRedirectCompleteRequestDto(
            seen1 = index,
            oauthStateId = decodedObject0
        )
    }

    override fun serialize(encoder: Encoder, value: OAuthRedirectCompleteRequestDto) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The only element is required, so it is written unconditionally.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.oauthStateId
        )
        compositeEncoder.endStructure(descriptor)
    }

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.OAuthRedirectCompleteRequestDto", this@OAuthRedirectCompleteRequestDtoSerializer, 1)
        // Registered as required (false), at index 0, under the key used in the encoded form.
        pluginGeneratedSerialDescriptor.addElement("oauth_state_id", false)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
