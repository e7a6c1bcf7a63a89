/*
 * Converts the workflow poll request body to and from a two-element structure: workflow_session_id
 * as a string and oauth_redirect_complete as a nested object. The descriptor fixes the element
 * names and indices, and childSerializers lists one serializer per index in the same order. Both
 * deserialize and serialize address elements by those indices, so all three must change together.
 * Decoding records each element it reads in a bit mask and passes that mask to the body's
 * constructor along with the values.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.OAuthRedirectCompleteRequestDto
import com.pelleza.internal.WorkflowPollRequestBody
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

@Deprecated("")
internal object `WorkflowPollRequest$$serializer` :
    GeneratedSerializer<WorkflowPollRequestBody> {

    /**
     * Both elements are marked not optional (false), so serialize always writes both; index 0 is
     * the session id and index 1 the redirect object.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowPollRequest", this, 2).apply {
            addElement("workflow_session_id", false)
            addElement("oauth_redirect_complete", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        `OAuthRedirectCompleteRequestDto$$serializer`,
    )

    override fun deserialize(decoder: Decoder): WorkflowPollRequestBody {
        val descriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var workflowSessionId: String? = null
        var oauthRedirectComplete: OAuthRedirectCompleteRequestDto? = null
        // Bit mask of the elements that were read
        var seenFields = 0
        // When the decoder reads every element in index order, both elements are read directly and
        // the mask is set to 3 (bits 1 and 2).
        if (composite.decodeSequentially()) {
            workflowSessionId = composite.decodeStringElement(descriptor, 0)
            oauthRedirectComplete = composite.decodeSerializableElement(descriptor, 1, `OAuthRedirectCompleteRequestDto$$serializer`, null)
            seenFields = 3
        } else {
            var readAll = true
            while (readAll) {
                // Keys may arrive in any order or be missing; -1 ends the object, and any index
                // outside 0..1 throws UnknownFieldException. A body holding only the session id
                // leaves the mask at 1.
                val i = composite.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> readAll = false
                    0 -> {
                        workflowSessionId = composite.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        // The value read so far is passed in, so a repeated key is decoded against
                        // the earlier result.
                        oauthRedirectComplete = composite.decodeSerializableElement(descriptor, 1, `OAuthRedirectCompleteRequestDto$$serializer`, oauthRedirectComplete)
                        seenFields = seenFields or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        return WorkflowPollRequestBody(seenFields, workflowSessionId, oauthRedirectComplete)
    }

    override fun serialize(encoder: Encoder, value: WorkflowPollRequestBody) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.workflowSessionId)
        composite.encodeSerializableElement(descriptor, 1, `OAuthRedirectCompleteRequestDto$$serializer`, value.oauthRedirectComplete)
        composite.endStructure(descriptor)
    }
}
