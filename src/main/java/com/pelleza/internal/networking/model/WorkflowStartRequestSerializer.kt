/*
 * Converts the workflow start request body, a six-element structure of four nested metadata
 * objects, the open_started_at string and the is_eager_start flag. The descriptor,
 * childSerializers, both decoding paths and serialize all share indices 0 to 5, so adding or
 * reordering an element means changing all of them together. Decoding tracks which indices it saw
 * in a six-bit mask and passes it with the values to the body's constructor. Encoding writes the
 * first five elements every time and writes the flag only in some cases.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ClientCapabilities
import com.pelleza.internal.DeviceMetadata
import com.pelleza.internal.LinkTokenConfig
import com.pelleza.internal.SdkMetadata
import com.pelleza.internal.WorkflowStartRequestBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("")
internal object `WorkflowStartRequest$$serializer` :
    GeneratedSerializer<WorkflowStartRequestBody> {

    /**
     * Only is_eager_start is marked optional; the other five are required, and serialize writes
     * them every time.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WorkflowStartRequest", this, 6).apply {
            addElement("sdk_metadata", false)
            addElement("device_metadata", false)
            addElement("client_capabilities", false)
            addElement("link_token_configuration", false)
            addElement("open_started_at", false)
            addElement("is_eager_start", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        `SdkMetadata$$serializer`,
        `DeviceMetadata$$serializer`,
        `ClientCapabilities$$serializer`,
        `LinkTokenConfig$$serializer`,
        StringSerializer,
        BooleanSerializer,
    )

    override fun deserialize(decoder: Decoder): WorkflowStartRequestBody {
        val descriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var sdkMetadata: SdkMetadata? = null
        var deviceMetadata: DeviceMetadata? = null
        var clientCapabilities: ClientCapabilities? = null
        var linkTokenConfig: LinkTokenConfig? = null
        var openStartedAt: String? = null
        // Starts false. On the keyed path it keeps this value only when the key is absent, and the
        // mask records that case by leaving bit 0x20 clear.
        var isEagerStart = false
        // Bit mask of the elements that were read
        var seenFields = 0
        if (composite.decodeSequentially()) {
            sdkMetadata = composite.decodeSerializableElement(descriptor, 0, `SdkMetadata$$serializer`, null)
            deviceMetadata = composite.decodeSerializableElement(descriptor, 1, `DeviceMetadata$$serializer`, null)
            clientCapabilities = composite.decodeSerializableElement(descriptor, 2, `ClientCapabilities$$serializer`, null)
            linkTokenConfig = composite.decodeSerializableElement(descriptor, 3, `LinkTokenConfig$$serializer`, null)
            openStartedAt = composite.decodeStringElement(descriptor, 4)
            isEagerStart = composite.decodeBooleanElement(descriptor, 5)
            // 63 is 0x3F, all six bits, because the sequential path reads every index.
            seenFields = 63
        } else {
            var readAll = true
            while (readAll) {
                // Each index sets its own bit: 0→1, 1→2, 2→4, 3→8, 4→0x10, 5→0x20. A body with
                // only sdk_metadata and open_started_at ends at 1 | 0x10 = 17. -1 ends the loop,
                // and any other index throws UnknownFieldException.
                val i = composite.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> readAll = false
                    0 -> {
                        // Nested objects are decoded with the value already held, so a repeated
                        // key is read against the earlier result; the string and the boolean are
                        // simply overwritten.
                        sdkMetadata = composite.decodeSerializableElement(descriptor, 0, `SdkMetadata$$serializer`, sdkMetadata)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        deviceMetadata = composite.decodeSerializableElement(descriptor, 1, `DeviceMetadata$$serializer`, deviceMetadata)
                        seenFields = seenFields or 2
                    }
                    2 -> {
                        clientCapabilities = composite.decodeSerializableElement(descriptor, 2, `ClientCapabilities$$serializer`, clientCapabilities)
                        seenFields = seenFields or 4
                    }
                    3 -> {
                        linkTokenConfig = composite.decodeSerializableElement(descriptor, 3, `LinkTokenConfig$$serializer`, linkTokenConfig)
                        seenFields = seenFields or 8
                    }
                    4 -> {
                        openStartedAt = composite.decodeStringElement(descriptor, 4)
                        seenFields = seenFields or 0x10
                    }
                    5 -> {
                        isEagerStart = composite.decodeBooleanElement(descriptor, 5)
                        seenFields = seenFields or 0x20
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask comes first in the constructor call, followed by the values in index order.
        return WorkflowStartRequestBody(seenFields, sdkMetadata, deviceMetadata, clientCapabilities, linkTokenConfig, openStartedAt, isEagerStart)
    }

    override fun serialize(encoder: Encoder, value: WorkflowStartRequestBody) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, `SdkMetadata$$serializer`, value.sdkMetadata)
        composite.encodeSerializableElement(descriptor, 1, `DeviceMetadata$$serializer`, value.deviceMetadata)
        composite.encodeSerializableElement(descriptor, 2, `ClientCapabilities$$serializer`, value.clientCapabilities)
        composite.encodeSerializableElement(descriptor, 3, `LinkTokenConfig$$serializer`, value.linkTokenConfig)
        composite.encodeStringElement(descriptor, 4, value.openStartedAt)
        // The flag is written when the format asks for defaults or when the flag is false;
        // otherwise a true flag is left out.
        if (composite.shouldEncodeElementDefault(descriptor, 5) ||
            !value.isEagerStart
        ) {
            composite.encodeBooleanElement(descriptor, 5, value.isEagerStart)
        }
        composite.endStructure(descriptor)
    }
}
