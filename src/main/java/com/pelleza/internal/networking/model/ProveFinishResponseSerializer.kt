// PluginGeneratedSerialDescriptor and the primitive serializers are library-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.ProveFinishResponseData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
 * Reads and writes ProveFinishResponseData as a structure with one optional nullable string,
 * request_id, which is omitted on write when null unless the format asks for defaults.
 */
@OptIn(InternalSerializationApi::class)
internal object ProveFinishResponseSerializer : GeneratedSerializer<ProveFinishResponseData> {
    /**
     * The count (1) must match the one addElement call, and REQUESTID must equal its position.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.ProveFinishResponse", this, 1).apply {
            // true marks request_id optional, so a structure without it decodes without error.
            addElement("request_id", true)
        }

    /**
     * The nullable wrapper lets the element hold an explicit null as well as a string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): ProveFinishResponseData {
        val result: ProveFinishResponseData
        val structure = decoder.beginStructure(descriptor)
        // In sequential mode the element is read directly; the nullable decode accepts an explicit
        // null.
        if (structure.decodeSequentially()) {
            result = ProveFinishResponseData(
                structure.decodeNullableSerializableElement(descriptor, REQUESTID, StringSerializer, null),
            )
        } else {
            // Starting at null means an absent key and an explicit null both give a null
            // requestId.
            var requestId: String? = null
            loop@ while (true) {
                when (val i = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    // A repeated key is read with the current value as previousValue and the later
                    // value replaces it.
                    REQUESTID -> requestId =
                        structure.decodeNullableSerializableElement(descriptor, REQUESTID, StringSerializer, requestId)
                    else -> throw UnknownFieldException(i)
                }
            }
            result = ProveFinishResponseData(
                requestId,
            )
        }
        structure.endStructure(descriptor)
        return result
    }

    override fun serialize(encoder: Encoder, value: ProveFinishResponseData) {
        val structure = encoder.beginStructure(descriptor)
        // Example: requestId "abc" is written; null is skipped unless the format encodes defaults,
        // and decoding the empty structure yields null again.
        if (structure.shouldEncodeElementDefault(descriptor, REQUESTID) || value.requestId != null) {
            structure.encodeNullableSerializableElement(descriptor, REQUESTID, StringSerializer, value.requestId)
        }
        structure.endStructure(descriptor)
    }

    private const val REQUESTID = 0
}
