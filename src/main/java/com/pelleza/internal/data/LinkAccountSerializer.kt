/*
 * Turns a LinkAccount into a structured record of six string fields and back, for any
 * kotlinx.serialization format. The descriptor fixes the serial names and their indexes 0 to 5.
 * childSerializers supplies the element serializers in that same order. deserialize and serialize
 * both address fields by those indexes, so all three lists must change together. Every field may
 * be absent: id then falls back to an empty string and the other five to null.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.data

import com.pelleza.internal.LinkAccount
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object `LinkAccountDto$$serializer` : GeneratedSerializer<LinkAccount> {
    /**
     * Each addElement call takes the next index, so id is 0 and verification_status is 5. The true
     * argument marks the element optional, which lets a decoder finish without it. Passing this
     * lets the descriptor read its child element descriptors from childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.data.LinkAccountDto", this, 6).apply {
            addElement("id", true)
            addElement("name", true)
            addElement("mask", true)
            addElement("type", true)
            addElement("subtype", true)
            addElement("verification_status", true)
        }

    /**
     * The order must match the addElement calls: id uses a non-null string serializer, and the
     * other five use nullable ones.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): LinkAccount {
        return decoder.decodeStructure(descriptor) {
            var idString: String? = null
            var name: String? = null
            var mask: String? = null
            var type: String? = null
            var subtype: String? = null
            var verificationStatus: String? = null

            // Reads elements in whatever order the decoder yields them until DECODE_DONE. If a key
            // repeats, it overwrites the earlier value. An index outside 0 to 5 throws
            // UnknownFieldException.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> idString =
                        decodeStringElement(descriptor, 0)

                    // The current value is passed as the previous value. An explicit null in the
                    // input is stored as null, the same as an absent key.
                    1 -> name = decodeNullableSerializableElement(
                        descriptor, 1, StringSerializer, name
                    )

                    2 -> mask = decodeNullableSerializableElement(
                        descriptor, 2, StringSerializer, mask
                    )

                    3 -> type = decodeNullableSerializableElement(
                        descriptor, 3, StringSerializer, type
                    )

                    4 -> subtype = decodeNullableSerializableElement(
                        descriptor, 4, StringSerializer, subtype
                    )

                    5 -> verificationStatus = decodeNullableSerializableElement(
                        descriptor, 5, StringSerializer, verificationStatus
                    )

                    else -> throw UnknownFieldException(index)
                }
            }

            // Example: input carrying only a name gives an empty id, that name, and null for mask,
            // type, subtype and verificationStatus.
            LinkAccount(
                id = idString ?: "",
                name = name,
                mask = mask,
                type = type,
                subtype = subtype,
                verificationStatus = verificationStatus,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LinkAccount) {
        encoder.encodeStructure(descriptor) {
            // An element is written when the encoder asks for defaults or when the value differs
            // from the default that deserialize would restore. For example, with Json
            // encodeDefaults off, a null mask leaves the mask key out entirely, and reading it
            // back gives null again.
            if (shouldEncodeElementDefault(descriptor, 0) || value.id != "")
                encodeStringElement(descriptor, 0, value.id)
            if (shouldEncodeElementDefault(descriptor, 1) || value.name != null)
                encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.name)
            if (shouldEncodeElementDefault(descriptor, 2) || value.mask != null)
                encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.mask)
            if (shouldEncodeElementDefault(descriptor, 3) || value.type != null)
                encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.type)
            if (shouldEncodeElementDefault(descriptor, 4) || value.subtype != null)
                encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.subtype)
            if (shouldEncodeElementDefault(descriptor, 5) || value.verificationStatus != null)
                encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.verificationStatus)
        }
    }
}
