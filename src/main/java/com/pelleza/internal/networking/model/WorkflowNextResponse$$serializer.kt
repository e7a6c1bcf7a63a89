/*
 * Reads and writes WorkflowNextResponse: a required workflow_session_id plus optional, nullable
 * webview_fallback, request_id and next_pane. Nested objects are delegated to
 * `WebviewFallback$$serializer` and `PaneDto$$serializer`, each wrapped as nullable in
 * childSerializers. deserialize fills locals and a presence mask from whatever keys appear, then
 * calls the WorkflowNextResponse constructor. serialize always writes the session id and writes
 * each optional element only when it is non-null or defaults are requested.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.PaneDto
import com.pelleza.internal.WebviewFallback
import com.pelleza.internal.WorkflowNextResponse
import com.pelleza.internal.workflow.panes.data.`PaneDto$$serializer`
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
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
object `WorkflowNextResponse$$serializer` : GeneratedSerializer<WorkflowNextResponse> {

    /**
     * The count of 4 must match the addElement calls, and indices 0 to 3 are reused by every
     * branch below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowNextResponse", this, 4).apply {
        addElement("workflow_session_id", isOptional = false)
        addElement("webview_fallback", isOptional = true)
        addElement("request_id", isOptional = true)
        addElement("next_pane", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, `WebviewFallback$$serializer`.nullable, StringSerializer.nullable, `PaneDto$$serializer`.nullable)

    override fun deserialize(decoder: Decoder): WorkflowNextResponse {
        val dec = decoder.beginStructure(descriptor)
        var workflowSessionId: String? = null
        // A missing webview_fallback or next_pane stays null, the same as an explicit null, but
        // only an explicit null sets its mask bit.
        var webviewFallback: WebviewFallback? = null
        var requestId: String? = null
        var nextPane: PaneDto? = null
        // one bit per element found in the input
        var seenMask = 0
        mainLoop@ while (true) {
            // For example, a body with workflow_session_id and next_pane gives a mask of 1 or 8 =
            // 9.
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    workflowSessionId = dec.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    // The nested object is decoded by the WebviewFallback serializer, which runs
                    // its own loop over that object's five elements.
                    webviewFallback = dec.decodeNullableSerializableElement(descriptor, 1, `WebviewFallback$$serializer`, webviewFallback)
                    seenMask = seenMask or 2
                }
                2 -> {
                    requestId = dec.decodeNullableSerializableElement(descriptor, 2, StringSerializer, requestId)
                    seenMask = seenMask or 4
                }
                3 -> {
                    nextPane = dec.decodeNullableSerializableElement(descriptor, 3, `PaneDto$$serializer`, nextPane)
                    seenMask = seenMask or 8
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return WorkflowNextResponse(seenMask, workflowSessionId, webviewFallback, requestId, nextPane)
    }

    override fun serialize(encoder: Encoder, value: WorkflowNextResponse) {
        val enc = encoder.beginStructure(descriptor)
        // The session id has no default, so it is always written.
        enc.encodeStringElement(descriptor, 0, value.workflowSessionId)
        // A null nested object is dropped entirely rather than written as null, unless the encoder
        // asks for defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.webviewFallback != null) {
            enc.encodeNullableSerializableElement(descriptor, 1, `WebviewFallback$$serializer`, value.webviewFallback)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 2) || value.requestId != null) {
            enc.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.requestId)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 3) || value.nextPane != null) {
            enc.encodeNullableSerializableElement(descriptor, 3, `PaneDto$$serializer`, value.nextPane)
        }
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
