/*
 * Converts EmbeddedLinkTokenConfig to and from a kotlinx.serialization format as a structure of
 * five required elements with snake_case keys. The descriptor fixes each element's name and index
 * from 0 to 4. The addElement calls, childSerializers, the decode branches and the encode calls
 * all use those same indexes, so they must stay aligned. Decoding fills a nullable local per
 * element plus a bitmask of the elements it read, then passes both to the EmbeddedLinkTokenConfig
 * constructor. Encoding writes all five elements.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.EmbeddedComponentConfiguration
import com.pelleza.internal.EmbeddedLinkTokenConfig
import com.pelleza.internal.PlatformIdentifierConfiguration
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated("Generated serializer, not meant for direct use")
@Suppress("DEPRECATION")
@OptIn(InternalSerializationApi::class)
internal object `EmbeddedLinkTokenConfig$$serializer` : GeneratedSerializer<EmbeddedLinkTokenConfig> {
    /**
     * The count 5 must equal the number of addElement calls. Each false marks that element as not
     * optional, so the descriptor gives none of them a default to fall back on.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.EmbeddedLinkTokenConfig", this, 5).apply {
            addElement("link_token", false)
            addElement("link_open_id", false)
            addElement("link_persistent_id", false)
            addElement("embedded_component_configuration", false)
            addElement("platform_identifier_configuration", false)
        }

    /**
     * Array positions follow descriptor indexes: three string serializers for indexes 0 to 2, then
     * the two nested configuration serializers for indexes 3 and 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            `EmbeddedComponentConfiguration$$serializer`,
            `PlatformIdentifierConfiguration$$serializer`,
        )

    override fun deserialize(decoder: Decoder): EmbeddedLinkTokenConfig =
        decoder.decodeStructure(descriptor) {
            // Bit n is set once element n has been read
            var seen = 0
            // Each local stays null unless its element is read, and in that case its bit in seen
            // also stays clear.
            var linkToken: String? = null
            var linkOpenId: String? = null
            var linkPersistentId: String? = null
            var embeddedComponentConfiguration: EmbeddedComponentConfiguration? = null
            var platformIdentifierConfiguration: PlatformIdentifierConfiguration? = null

            // In sequential mode the decoder supplies every element in descriptor order with no
            // index lookups. All five are read once, so seen becomes 31, which is binary 11111
            // with all five bits set.
            if (decodeSequentially()) {
                linkToken = decodeStringElement(descriptor, 0)
                linkOpenId = decodeStringElement(descriptor, 1)
                linkPersistentId = decodeStringElement(descriptor, 2)
                // Passing null as the previous value means there is no earlier instance to hand
                // the nested serializer.
                embeddedComponentConfiguration = decodeSerializableElement(descriptor, 3, `EmbeddedComponentConfiguration$$serializer`, null)
                platformIdentifierConfiguration = decodeSerializableElement(descriptor, 4, `PlatformIdentifierConfiguration$$serializer`, null)
                seen = 31
            } else {
                // Otherwise elements arrive in whatever order the input holds them, and the loop
                // runs until DECODE_DONE.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break@loop
                        }
                        0 -> {
                            linkToken = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            linkOpenId = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            linkPersistentId = decodeStringElement(descriptor, 2)
                            seen = seen or 4
                        }
                        3 -> {
                            // Passing the current value as the previous one hands a repeated key's
                            // earlier instance to the decoder. The OR sets the same bit again, so
                            // a duplicate never changes the mask.
                            embeddedComponentConfiguration = decodeSerializableElement(descriptor, 3, `EmbeddedComponentConfiguration$$serializer`, embeddedComponentConfiguration)
                            seen = seen or 8
                        }
                        4 -> {
                            platformIdentifierConfiguration = decodeSerializableElement(descriptor, 4, `PlatformIdentifierConfiguration$$serializer`, platformIdentifierConfiguration)
                            // 0x10 is bit 4, matching index 4. For example, input holding only
                            // link_token and platform_identifier_configuration ends with seen = 1
                            // or 0x10 = 17.
                            seen = seen or 0x10
                        }
                        else ->
                            throw UnknownFieldException(index)
                    }
                }
            }

            // The mask goes first so the constructor receives which elements the input supplied
            // alongside their values, which may be null when a bit is clear.
            EmbeddedLinkTokenConfig(
                seen,
                linkToken,
                linkOpenId,
                linkPersistentId,
                embeddedComponentConfiguration,
                platformIdentifierConfiguration,
            )
        }

    /**
     * Writes every element in index order with no default check, so the output carries all five
     * keys each time.
     */
    override fun serialize(encoder: Encoder, value: EmbeddedLinkTokenConfig) =
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.linkToken)
            encodeStringElement(descriptor, 1, value.linkOpenId)
            encodeStringElement(descriptor, 2, value.linkPersistentId)
            encodeSerializableElement(descriptor, 3, `EmbeddedComponentConfiguration$$serializer`, value.embeddedComponentConfiguration)
            encodeSerializableElement(descriptor, 4, `PlatformIdentifierConfiguration$$serializer`, value.platformIdentifierConfiguration)
        }
}
