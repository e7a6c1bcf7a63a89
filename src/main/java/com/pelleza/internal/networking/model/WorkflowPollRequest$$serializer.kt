/*
 * Reads and writes WorkflowPollRequest, which has two required elements: a session id string and
 * an oauth_redirect_complete object. The nested object is handled by
 * `OAuthRedirectCompleteRequestDto$$serializer` in childSerializers, deserialize and serialize
 * alike. Decoding stores each value and or-s its bit into seenMask before calling the constructor.
 * Encoding writes both elements unconditionally, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.OAuthRedirectCompleteRequestDto
import com.pelleza.internal.WorkflowPollRequest
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import unnamed.SerializerAnnotation
import unnamed.Unreachable

@SerializerAnnotation
@OptIn(InternalSerializationApi::class)
object `WorkflowPollRequest$$serializer` : GeneratedSerializer<WorkflowPollRequest> {

    /**
     * Neither element is optional, so both keys are expected in input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowPollRequest", this, 2).apply {
        addElement("workflow_session_id", isOptional = false)
        addElement("oauth_redirect_complete", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, `OAuthRedirectCompleteRequestDto$$serializer`)

    override fun deserialize(decoder: Decoder): WorkflowPollRequest {
        val dec = decoder.beginStructure(descriptor)
        var workflowSessionId: String? = null
        // This local holds element 1 until the constructor call. serialize reads the same element
        // from value.oauthRedirectComplete.
        var oauthRedirectCompleteRequest: OAuthRedirectCompleteRequestDto? = null
        // one bit per element found in the input
        var seenMask = 0
        mainLoop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    workflowSessionId = dec.decodeStringElement(descriptor, 0)
                    // Both keys present give a mask of 1 or 2 = 3, and a body holding only the
                    // session id gives 1.
                    seenMask = seenMask or 1
                }
                1 -> {
                    // The nested value is not nullable here, so decodeSerializableElement is used
                    // rather than the nullable variant.
                    oauthRedirectCompleteRequest = dec.decodeSerializableElement(descriptor, 1, `OAuthRedirectCompleteRequestDto$$serializer`, oauthRedirectCompleteRequest)
                    seenMask = seenMask or 2
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return WorkflowPollRequest(seenMask, workflowSessionId, oauthRedirectCompleteRequest)
    }

    override fun serialize(encoder: Encoder, value: WorkflowPollRequest) {
        val enc = encoder.beginStructure(descriptor)
        // There are no default checks, so both elements are always written.
        enc.encodeStringElement(descriptor, 0, value.workflowSessionId)
        enc.encodeSerializableElement(descriptor, 1, `OAuthRedirectCompleteRequestDto$$serializer`, value.oauthRedirectComplete)
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
