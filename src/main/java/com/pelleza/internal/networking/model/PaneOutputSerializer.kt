// PluginGeneratedSerialDescriptor and the primitive serializers are library-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.HeadlessOAuthWrapperModel
import com.pelleza.internal.PaneOutputData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Reads and writes PaneOutputData: headless_o_auth is a required nested object, while pane_node_id
 * and pane_rendering_id are optional nullable strings that are omitted when null unless the format
 * asks for defaults.
 */
@OptIn(InternalSerializationApi::class)
internal object PaneOutputSerializer : GeneratedSerializer<PaneOutputData> {
    /**
     * The count (3) must match the three addElement calls, and HEADLESSOAUTH, PANENODEID and
     * PANERENDERINGID must follow their order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.PaneOutput", this, 3).apply {
            // Only this element is required; the two ids are marked optional with true.
            addElement("headless_o_auth", false)
            addElement("pane_node_id", true)
            addElement("pane_rendering_id", true)
        }

    /**
     * The nullable string wrappers match the two optional elements; their positions must follow
     * the element indices.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        HeadlessOAuthWrapperDtoSerializer,
        StringSerializer.nullable,
        StringSerializer.nullable,
    )

    override fun deserialize(decoder: Decoder): PaneOutputData {
        val result: PaneOutputData
        val structure = decoder.beginStructure(descriptor)
        // In sequential mode all three elements arrive in order; each id is read with the nullable
        // decode call, so an explicit null is accepted.
        if (structure.decodeSequentially()) {
            result = PaneOutputData(
                structure.decodeSerializableElement(descriptor, HEADLESSOAUTH, HeadlessOAuthWrapperDtoSerializer, null),
                structure.decodeNullableSerializableElement(descriptor, PANENODEID, StringSerializer, null),
                structure.decodeNullableSerializableElement(descriptor, PANERENDERINGID, StringSerializer, null),
            )
        } else {
            // Only the required object gets a presence flag; the ids start null, so an absent id
            // and an explicit null give the same result.
            var headlessOAuth: HeadlessOAuthWrapperModel? = null
            var flagHeadlessOauth = false
            var paneNodeId: String? = null
            var paneRenderingId: String? = null
            loop@ while (true) {
                when (val i = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    HEADLESSOAUTH -> {
                        headlessOAuth = structure.decodeSerializableElement(
                            descriptor,
                            HEADLESSOAUTH,
                            HeadlessOAuthWrapperDtoSerializer,
                            headlessOAuth,
                        )
                        flagHeadlessOauth = true
                    }
                    // A repeated key is read with the current value as previousValue and the later
                    // value wins.
                    PANENODEID -> paneNodeId = structure.decodeNullableSerializableElement(descriptor, PANENODEID, StringSerializer, paneNodeId)
                    PANERENDERINGID -> paneRenderingId =
                        structure.decodeNullableSerializableElement(descriptor, PANERENDERINGID, StringSerializer, paneRenderingId)
                    else -> throw UnknownFieldException(i)
                }
            }
            // Example: {"headless_o_auth": {...}} builds a result with both ids null, while
            // {"pane_node_id": "a"} throws MissingFieldException for headless_o_auth.
            result = PaneOutputData(
                if (flagHeadlessOauth) headlessOAuth!! else throw MissingFieldException(descriptor.getElementName(HEADLESSOAUTH)),
                paneNodeId,
                paneRenderingId,
            )
        }
        structure.endStructure(descriptor)
        return result
    }

    override fun serialize(encoder: Encoder, value: PaneOutputData) {
        val structure = encoder.beginStructure(descriptor)
        // The required object is written unconditionally.
        structure.encodeSerializableElement(descriptor, HEADLESSOAUTH, HeadlessOAuthWrapperDtoSerializer, value.headlessOAuth)
        // A null id is skipped unless the format encodes defaults, and decoding the omitted key
        // restores null, so the round trip keeps the value.
        if (structure.shouldEncodeElementDefault(descriptor, PANENODEID) || value.paneNodeId != null) {
            structure.encodeNullableSerializableElement(descriptor, PANENODEID, StringSerializer, value.paneNodeId)
        }
        if (structure.shouldEncodeElementDefault(descriptor, PANERENDERINGID) || value.paneRenderingId != null) {
            structure.encodeNullableSerializableElement(descriptor, PANERENDERINGID, StringSerializer, value.paneRenderingId)
        }
        structure.endStructure(descriptor)
    }

    private const val HEADLESSOAUTH = 0
    private const val PANENODEID = 1
    private const val PANERENDERINGID = 2
}
