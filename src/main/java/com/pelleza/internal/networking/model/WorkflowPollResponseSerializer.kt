/*
 * Converts the workflow poll response body, which has one optional element,
 * oauth_redirect_complete, holding a nullable nested object. Decoding builds a one-bit presence
 * mask and passes it with the value to the body's constructor. Encoding leaves the element out
 * when it is null, unless the format asks for defaults.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.OAuthRedirectCompleteResponseData
import com.pelleza.internal.WorkflowPollResponseBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated(message = "")
internal object `WorkflowPollResponse$$serializer` :
    GeneratedSerializer<WorkflowPollResponseBody> {

    /**
     * The true flag marks the element optional, which lets serialize skip it and lets decoding
     * finish without it.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowPollResponse", this, 1).apply {
            addElement("oauth_redirect_complete", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        `OAuthRedirectCompleteResponseDto$$serializer`.nullable,
    )

    override fun deserialize(decoder: Decoder): WorkflowPollResponseBody {
        val descriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var oauthRedirectComplete: OAuthRedirectCompleteResponseData? = null
        // Bit mask of the elements that were read
        var seenFields = 1
        if (composite.decodeSequentially()) {
            oauthRedirectComplete = composite.decodeNullableSerializableElement(descriptor, 0, `OAuthRedirectCompleteResponseDto$$serializer`, null)
        } else {
            seenFields = 0
            var readAll = true
            while (readAll) {
                val i = composite.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> readAll = false
                    0 -> {
                        // A null on the wire still counts as present: the mask becomes 1 while the
                        // value stays null.
                        oauthRedirectComplete = composite.decodeNullableSerializableElement(descriptor, 0, `OAuthRedirectCompleteResponseDto$$serializer`, oauthRedirectComplete)
                        seenFields = 1
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        return WorkflowPollResponseBody(seenFields, oauthRedirectComplete)
    }

    override fun serialize(
        encoder: Encoder,
        value: WorkflowPollResponseBody,
    ) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        // With default encoding off, a null response object is left out entirely rather than
        // written as null.
        if (composite.shouldEncodeElementDefault(descriptor, 0) ||
            value.oauthRedirectComplete != null
        ) {
            composite.encodeNullableSerializableElement(descriptor, 0, `OAuthRedirectCompleteResponseDto$$serializer`, value.oauthRedirectComplete)
        }
        composite.endStructure(descriptor)
    }
}
