/*
 * Converts the workflow start response body: a required workflow_session_id followed by five
 * optional elements, namely a continuation_token string and four nullable values for webview
 * fallback, request id, next pane and events. Decoding reads either in index order or by key, and
 * marks each index it sees in a six-bit mask that goes to the body's constructor with the values.
 * Encoding always writes the session id. It writes each optional element only when the element
 * differs from the value its check compares against, or when the format asks for defaults. A
 * response holding only a session id therefore encodes as a single element.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.LinkEventsDto
import com.pelleza.internal.PaneDto
import com.pelleza.internal.WebviewFallback
import com.pelleza.internal.WorkflowStartResponseBody
import com.pelleza.internal.data.`LinkEventsDto$$serializer`
import com.pelleza.internal.workflow.panes.data.`PaneDto$$serializer`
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
import kotlinx.serialization.internal.StringSerializer

@Deprecated("")
internal object `WorkflowStartResponse$$serializer` :
    GeneratedSerializer<WorkflowStartResponseBody> {

    /**
     * Index 0 is the only required element. Indices 1 to 5 are marked optional, which lets the
     * encoder drop them and the decoder finish without them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowStartResponse", this, 6).apply {
            addElement("workflow_session_id", false)
            addElement("continuation_token", true)
            addElement("webview_fallback", true)
            addElement("request_id", true)
            addElement("next_pane", true)
            addElement("events", true)
        }

    /**
     * The order must match the descriptor. continuation_token uses the plain string serializer
     * because it is not nullable, while request_id wraps the same serializer in nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        `WebviewFallback$$serializer`.nullable,
        StringSerializer.nullable,
        `PaneDto$$serializer`.nullable,
        `LinkEventsDto$$serializer`.nullable,
    )

    override fun deserialize(decoder: Decoder): WorkflowStartResponseBody {
        val descriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var workflowSessionId: String? = null
        var continuationToken: String? = null
        var webviewFallback: WebviewFallback? = null
        var requestId: String? = null
        var nextPane: PaneDto? = null
        var events: LinkEventsDto? = null
        // Bit mask of the elements that were read
        var seenFields = 0
        if (composite.decodeSequentially()) {
            workflowSessionId = composite.decodeStringElement(descriptor, 0)
            continuationToken = composite.decodeStringElement(descriptor, 1)
            webviewFallback = composite.decodeNullableSerializableElement(descriptor, 2, `WebviewFallback$$serializer`, null)
            requestId = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            nextPane = composite.decodeNullableSerializableElement(descriptor, 4, `PaneDto$$serializer`, null)
            events = composite.decodeNullableSerializableElement(descriptor, 5, `LinkEventsDto$$serializer`, null)
            // 63 sets all six bits because the sequential path reads every index, including
            // nullable ones that decode to null.
            seenFields = 63
        } else {
            var readAll = true
            while (readAll) {
                // Bits follow the index as powers of two. A reply carrying only
                // workflow_session_id and next_pane ends at 1 | 0x10 = 17, and the other four
                // values stay null in this method.
                val i = composite.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> readAll = false
                    0 -> {
                        workflowSessionId = composite.decodeStringElement(descriptor, 0)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        continuationToken = composite.decodeStringElement(descriptor, 1)
                        seenFields = seenFields or 2
                    }
                    2 -> {
                        webviewFallback = composite.decodeNullableSerializableElement(descriptor, 2, `WebviewFallback$$serializer`, webviewFallback)
                        seenFields = seenFields or 4
                    }
                    3 -> {
                        // request_id is decoded as a nullable string, so an explicit null sets bit
                        // 8 while the value stays null.
                        requestId = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, requestId)
                        seenFields = seenFields or 8
                    }
                    4 -> {
                        nextPane = composite.decodeNullableSerializableElement(descriptor, 4, `PaneDto$$serializer`, nextPane)
                        seenFields = seenFields or 0x10
                    }
                    5 -> {
                        events = composite.decodeNullableSerializableElement(descriptor, 5, `LinkEventsDto$$serializer`, events)
                        seenFields = seenFields or 0x20
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask goes first, then the six values in index order; a missing continuation_token
        // reaches the constructor as null from this method.
        return WorkflowStartResponseBody(seenFields, workflowSessionId, continuationToken, webviewFallback, requestId, nextPane, events)
    }

    override fun serialize(
        encoder: Encoder,
        value: WorkflowStartResponseBody,
    ) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.workflowSessionId)
        // continuation_token is skipped only when it equals the literal compared here and default
        // encoding is off; any other string is written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) ||
            value.continuationToken != ""
        ) {
            composite.encodeStringElement(descriptor, 1, value.continuationToken)
        }
        // Each nullable element follows the same rule: it is written when non-null, or always when
        // the format encodes defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 2) ||
            value.webviewFallback != null
        ) {
            composite.encodeNullableSerializableElement(descriptor, 2, `WebviewFallback$$serializer`, value.webviewFallback)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) ||
            value.requestId != null
        ) {
            composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.requestId)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) ||
            value.nextPane != null
        ) {
            composite.encodeNullableSerializableElement(descriptor, 4, `PaneDto$$serializer`, value.nextPane)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) ||
            value.events != null
        ) {
            composite.encodeNullableSerializableElement(descriptor, 5, `LinkEventsDto$$serializer`, value.events)
        }
        composite.endStructure(descriptor)
    }
}
