/*
 * Converts an EmbeddedWorkflowStartRequest to and from a five-element structure for
 * kotlinx.serialization, with the elements sdk_metadata, device_metadata, client_capabilities,
 * embedded_link_token_configuration and open_started_at. The descriptor fixes each element's
 * index, and childSerializers, deserialize and serialize all rely on that same order, so indices 0
 * to 4 must stay aligned across them. deserialize gathers each element into a nullable local and
 * records which ones arrived in a bit mask, then passes the mask and the values to the request's
 * constructor. serialize writes all five elements in index order.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ClientCapabilities
import com.pelleza.internal.DeviceMetadata
import com.pelleza.internal.EmbeddedLinkTokenConfig
import com.pelleza.internal.EmbeddedWorkflowStartRequest
import com.pelleza.internal.SdkMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object EmbeddedWorkflowStartRequestSerializer :
    GeneratedSerializer<EmbeddedWorkflowStartRequest> {
    /**
     * Each element is added with optional set to false, so all five are marked as required. The
     * count 5 given to the descriptor must match the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.EmbeddedWorkflowStartRequest",
        this,
        5
    ).apply {
        addElement("sdk_metadata", false)
        addElement("device_metadata", false)
        addElement("client_capabilities", false)
        addElement("embedded_link_token_configuration", false)
        addElement("open_started_at", false)
    }

    /**
     * Array positions match element indices, so position 4 is the String serializer for
     * open_started_at.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SdkMetadataSerializer,
        DeviceMetadataSerializer,
        ClientCapabilitiesSerializer,
        EmbeddedLinkTokenConfigSerializer,
        StringSerializer
    )

    override fun deserialize(decoder: Decoder): EmbeddedWorkflowStartRequest {
        // Bit n is set once element n is decoded, so a request with all five elements ends with
        // the mask 0x1F (31). Any handling of clear bits is left to the request's constructor.
        var bitMask0 = 0
        var value0: SdkMetadata? = null
        var value1: DeviceMetadata? = null
        var value2: ClientCapabilities? = null
        var value3: EmbeddedLinkTokenConfig? = null
        var value4: String? = null
        decoder.decodeStructure(descriptor) {
            var decodeDone = false
            // When the decoder reports sequential mode, elements are read in index order 0 to 4
            // without asking for indices, so every bit gets set.
            if (decodeSequentially()) {
                value0 = decodeSerializableElement(descriptor, 0, SdkMetadataSerializer)
                bitMask0 = bitMask0 or 0x00000001
                value1 = decodeSerializableElement(descriptor, 1, DeviceMetadataSerializer)
                bitMask0 = bitMask0 or 0x00000002
                value2 = decodeSerializableElement(descriptor, 2, ClientCapabilitiesSerializer)
                bitMask0 = bitMask0 or 0x00000004
                value3 = decodeSerializableElement(descriptor, 3, EmbeddedLinkTokenConfigSerializer)
                bitMask0 = bitMask0 or 0x00000008
                value4 = decodeStringElement(descriptor, 4)
                bitMask0 = bitMask0 or 0x00000010
            } else {
                // Otherwise the decoder names each element by index until DECODE_DONE. Elements
                // may arrive in any order or not at all, and a missing one keeps a null value and
                // a clear bit.
                while (decodeDone.not()) {
                    // Any index outside 0 to 4 reaches the else branch, and error throws an
                    // IllegalStateException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decodeDone = true
                        // Passing the earlier value hands a repeated element what was decoded
                        // before; whether that value is merged or replaced depends on the child
                        // serializer.
                        0 -> value0 = decodeSerializableElement(descriptor, 0, SdkMetadataSerializer, value0).also { bitMask0 = bitMask0 or 0x00000001 }
                        1 -> value1 = decodeSerializableElement(descriptor, 1, DeviceMetadataSerializer, value1).also { bitMask0 = bitMask0 or 0x00000002 }
                        2 -> value2 = decodeSerializableElement(descriptor, 2, ClientCapabilitiesSerializer, value2).also { bitMask0 = bitMask0 or 0x00000004 }
                        3 -> value3 = decodeSerializableElement(descriptor, 3, EmbeddedLinkTokenConfigSerializer, value3).also { bitMask0 = bitMask0 or 0x00000008 }
                        4 -> value4 = decodeStringElement(descriptor, 4).also { bitMask0 = bitMask0 or 0x00000010 }
                        else -> error("Unexpected index: $index")
                    }
                }
            }
        }
        return EmbeddedWorkflowStartRequest(
            bitMask0,
            value0,
            value1,
            value2,
            value3,
            value4
        )
    }

    /**
     * All five elements are written unconditionally, in the same index order the descriptor
     * declares.
     */
    override fun serialize(encoder: Encoder, value: EmbeddedWorkflowStartRequest) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, SdkMetadataSerializer, value.sdkMetadata)
            encodeSerializableElement(descriptor, 1, DeviceMetadataSerializer, value.deviceMetadata)
            encodeSerializableElement(descriptor, 2, ClientCapabilitiesSerializer, value.clientCapabilities)
            encodeSerializableElement(descriptor, 3, EmbeddedLinkTokenConfigSerializer, value.embeddedLinkTokenConfiguration)
            encodeStringElement(
                descriptor,
                4,
                value.openStartedAt
            )
        }
    }

}
