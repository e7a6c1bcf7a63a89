/*
 * Reads and writes WorkflowNextRequest, whose three elements (workflow_session_id,
 * continuation_token and pane_outputs) are all marked required. The pane_outputs serializer comes
 * from WorkflowNextRequest.lazyChildSerializers at slot 2 and is looked up identically in
 * childSerializers, deserialize and serialize. Decoding gathers the values and a presence mask for
 * the constructor. Encoding writes all three elements every time, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.WorkflowNextRequest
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
object `WorkflowNextRequest$$serializer` : GeneratedSerializer<WorkflowNextRequest> {

    /**
     * All three isOptional flags are false, so every key is expected in input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowNextRequest", this, 3).apply {
        addElement("workflow_session_id", isOptional = false)
        addElement("continuation_token", isOptional = false)
        addElement("pane_outputs", isOptional = false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerial0 = WorkflowNextRequest.lazyChildSerializers[2].value

        // The order mirrors descriptor indices 0, 1 and 2; only index 2 needs the lazily resolved
        // serializer.
        return arrayOf(StringSerializer, StringSerializer, kSerial0)
    }

    override fun deserialize(decoder: Decoder): WorkflowNextRequest {
        val kSerial0 = WorkflowNextRequest.lazyChildSerializers

        val dec = decoder.beginStructure(descriptor)
        var workflowSessionId: String? = null
        var continuationToken: String? = null
        var paneOutputs: List<Any>? = null
        // one bit per element found in the input
        var seenMask = 0
        // If all three keys arrive, the mask is 1 or 2 or 4 = 7. A smaller mask shows which
        // required key was absent.
        mainLoop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    workflowSessionId = dec.decodeStringElement(descriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    continuationToken = dec.decodeStringElement(descriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    // The prior list is handed back, so a repeated pane_outputs key is resolved by
                    // the format.
                    paneOutputs = dec.decodeSerializableElement(descriptor, 2, kSerial0[2].value, paneOutputs)
                    seenMask = seenMask or 4
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return WorkflowNextRequest(seenMask, workflowSessionId, continuationToken, paneOutputs)
    }

    override fun serialize(encoder: Encoder, value: WorkflowNextRequest) {
        val kSerial0 = WorkflowNextRequest.lazyChildSerializers

        val enc = encoder.beginStructure(descriptor)
        // There are no default checks, so every element is always written.
        enc.encodeStringElement(descriptor, 0, value.workflowSessionId)
        enc.encodeStringElement(descriptor, 1, value.continuationToken)
        enc.encodeSerializableElement(descriptor, 2, kSerial0[2].value, value.paneOutputs)
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
