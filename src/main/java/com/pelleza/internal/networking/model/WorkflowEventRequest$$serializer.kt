/*
 * Reads and writes WorkflowEventRequest, which has two optional string ids and a required events
 * list. The events serializer is not fixed here; it is taken from
 * WorkflowEventRequest.lazyChildSerializers at slot 2, and childSerializers, deserialize and
 * serialize all look it up the same way. Decoding tracks which keys appeared in seenMask for the
 * constructor. Encoding leaves out an empty id unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.WorkflowEventRequest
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
object `WorkflowEventRequest$$serializer` : GeneratedSerializer<WorkflowEventRequest> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowEventRequest", this, 3).apply {
        addElement("workflow_session_id", isOptional = true)
        addElement("webview_fallback_id", isOptional = true)
        addElement("events", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Only slot 2 of lazyChildSerializers is read here, because the two string elements use
        // StringSerializer directly.
        val kSerial0 = WorkflowEventRequest.lazyChildSerializers[2].value

        return arrayOf(StringSerializer, StringSerializer, kSerial0)
    }

    override fun deserialize(decoder: Decoder): WorkflowEventRequest {
        // The lazy array is fetched once per call, and each .value access at slot 2 yields the
        // list serializer.
        val kSerial0 = WorkflowEventRequest.lazyChildSerializers

        val dec = decoder.beginStructure(descriptor)
        var workflowSessionId: String? = null
        var webviewFallbackId: String? = null
        var events: List<Any>? = null
        // one bit per element found in the input
        var seenMask = 0
        mainLoop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    workflowSessionId = dec.decodeStringElement(descriptor, 0)
                    // Keys may come in any order. workflow_session_id sets bit 1,
                    // webview_fallback_id sets bit 2 and events sets bit 4, so a body holding only
                    // events gives a mask of 4.
                    seenMask = seenMask or 1
                }
                1 -> {
                    webviewFallbackId = dec.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    // The prior list is passed back, so if events appears twice the format decides
                    // whether to merge or replace it.
                    events = dec.decodeSerializableElement(descriptor, 2, kSerial0[2].value, events)
                    seenMask = seenMask or 4
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return WorkflowEventRequest(seenMask, workflowSessionId, webviewFallbackId, events)
    }

    override fun serialize(encoder: Encoder, value: WorkflowEventRequest) {
        val kSerial0 = WorkflowEventRequest.lazyChildSerializers

        val enc = encoder.beginStructure(descriptor)
        // Each id is written when it is non-empty or the encoder wants defaults, so an empty id
        // leaves its key out.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.workflowSessionId != "") {
            enc.encodeStringElement(descriptor, 0, value.workflowSessionId)
        }
        if (enc.shouldEncodeElementDefault(descriptor, 1) || value.webviewFallbackId != "") {
            enc.encodeStringElement(descriptor, 1, value.webviewFallbackId)
        }
        // events has no default check and is always written.
        enc.encodeSerializableElement(descriptor, 2, kSerial0[2].value, value.events)
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
