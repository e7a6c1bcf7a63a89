/*
 * Reads and writes WorkflowPollResponse, a structure with a single optional, nullable
 * oauth_redirect_complete object. The nested value is delegated to
 * `OAuthRedirectCompleteResponseDto$$serializer`, which childSerializers wraps as nullable.
 * deserialize records in a one-bit mask whether the key appeared and passes that mask with the
 * value to the constructor. serialize leaves the key out when the value is null, unless the format
 * requests defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.OAuthRedirectCompleteResponseDto
import com.pelleza.internal.WorkflowPollResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import unnamed.SerializerAnnotation
import unnamed.Unreachable

@SerializerAnnotation
@OptIn(InternalSerializationApi::class)
object `WorkflowPollResponse$$serializer` : GeneratedSerializer<WorkflowPollResponse> {

    /**
     * The single element sits at index 0, and isOptional lets input omit it.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowPollResponse", this, 1).apply {
        addElement("oauth_redirect_complete", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(`OAuthRedirectCompleteResponseDto$$serializer`.nullable)

    override fun deserialize(decoder: Decoder): WorkflowPollResponse {
        val dec = decoder.beginStructure(descriptor)
        var oauthRedirectCompleteResponse: OAuthRedirectCompleteResponseDto? = null
        // one bit per element found in the input
        var seenMask = 0
        mainLoop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    // An explicit null in input still sets the bit, while an absent key does not.
                    oauthRedirectCompleteResponse = dec.decodeNullableSerializableElement(descriptor, 0, `OAuthRedirectCompleteResponseDto$$serializer`, oauthRedirectCompleteResponse)
                    // With only one element, assigning 1 matches or-ing in bit 0. An empty body
                    // leaves the mask at 0 and the value null.
                    seenMask = 1
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return WorkflowPollResponse(seenMask, oauthRedirectCompleteResponse)
    }

    override fun serialize(encoder: Encoder, value: WorkflowPollResponse) {
        val enc = encoder.beginStructure(descriptor)
        // For example, a value whose oauthRedirectComplete is null encodes as an empty object when
        // the format does not encode defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.oauthRedirectComplete != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, `OAuthRedirectCompleteResponseDto$$serializer`, value.oauthRedirectComplete)
        }
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
