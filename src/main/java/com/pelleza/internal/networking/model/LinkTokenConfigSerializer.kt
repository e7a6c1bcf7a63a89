// The serializer uses kotlinx.serialization's plugin-internal API directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.EmbeddedOpenLinkConfiguration
import com.pelleza.internal.LinkTokenConfig
import com.pelleza.internal.PlatformIdentifierConfiguration
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Converts LinkTokenConfig to and from a nine-element structure. Elements 0 to 3 are required
 * (three strings and a PlatformIdentifierConfiguration), and elements 4 to 8 are optional nullable
 * values.
 */
@Deprecated("")
object LinkTokenConfigSerializer : GeneratedSerializer<LinkTokenConfig> {
    /**
     * Built in init. The order of the addElement calls fixes the index that deserialize, serialize
     * and childSerializers all rely on.
     */
    override val descriptor: SerialDescriptor

    /**
     * Serializers by element index. Index 3 delegates to
     * PlatformIdentifierConfigurationSerializer. The .nullable wrappers on indices 4 to 8 match
     * the nullable decode and encode calls used for those elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, StringSerializer, PlatformIdentifierConfigurationSerializer, StringSerializer.nullable, StringSerializer.nullable, BooleanSerializer.nullable, StringSerializer.nullable, EmbeddedOpenLinkConfigurationSerializer.nullable)
    override fun deserialize(decoder: Decoder): LinkTokenConfig {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var decoded = true
        // Bit mask of elements read, passed as seen1. With nine elements it ranges from 0 to 511.
        var index = 0
        // Every slot starts as null, so any element missing from the input reaches the constructor
        // as null.
        var decodedObject0: String? = null
        var decodedObject1: String? = null
        var decodedObject2: String? = null
        var decodedObject3: PlatformIdentifierConfiguration? = null
        var decodedObject4: String? = null
        var decodedObject5: String? = null
        var decodedObject6: Boolean? = null
        var decodedObject7: String? = null
        var decodedObject8: EmbeddedOpenLinkConfiguration? = null
        // Sequential mode: the format supplies all nine elements in index order, so none needs its
        // index looked up. previousValue is null because nothing was read before.
        if (compositeDecoder.decodeSequentially()) {
            decodedObject0 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 0
            )
            decodedObject1 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 1
            )
            decodedObject2 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 2
            )
            decodedObject3 = compositeDecoder.decodeSerializableElement(
                descriptor = descriptor,
                index = 3,
                deserializer = PlatformIdentifierConfigurationSerializer,
                previousValue = null
            )
            // Nullable elements may decode to null here, and the call accepts that.
            decodedObject4 = compositeDecoder.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 4,
                deserializer = StringSerializer,
                previousValue = null
            )
            decodedObject5 = compositeDecoder.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 5,
                deserializer = StringSerializer,
                previousValue = null
            )
            decodedObject6 = compositeDecoder.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 6,
                deserializer = BooleanSerializer,
                previousValue = null
            )
            decodedObject7 = compositeDecoder.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 7,
                deserializer = StringSerializer,
                previousValue = null
            )
            decodedObject8 = compositeDecoder.decodeNullableSerializableElement(
                descriptor = descriptor,
                index = 8,
                deserializer = EmbeddedOpenLinkConfigurationSerializer,
                previousValue = null
            )
            // 511 is 2^9 − 1, so bits 0 through 8 are set, one for each of the nine elements just
            // read.
            index = 511
        } else {
            // Map mode: elements may arrive in any order or not at all. Each case stores its value
            // and sets bit n. For example, receiving only link_token, link_open_id and
            // institution_id gives 1 | 2 | 16 = 19.
            loop@ while (decoded) {
                // An index outside 0 to 8 ends decoding with UnknownFieldException.
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoded = false
                    0 -> {
                        decodedObject0 = compositeDecoder.decodeStringElement(
                            descriptor = descriptor,
                            index = 0
                        )
                        index = index or (1 shl 0)
                    }
                    1 -> {
                        decodedObject1 = compositeDecoder.decodeStringElement(
                            descriptor = descriptor,
                            index = 1
                        )
                        index = index or (1 shl 1)
                    }
                    2 -> {
                        decodedObject2 = compositeDecoder.decodeStringElement(
                            descriptor = descriptor,
                            index = 2
                        )
                        index = index or (1 shl 2)
                    }
                    3 -> {
                        // previousValue passes whatever was already read for this index, so a
                        // repeated element reaches the deserializer together with the earlier
                        // value.
                        decodedObject3 = compositeDecoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 3,
                            deserializer = PlatformIdentifierConfigurationSerializer,
                            previousValue = decodedObject3
                        )
                        index = index or (1 shl 3)
                    }
                    4 -> {
                        decodedObject4 = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 4,
                            deserializer = StringSerializer,
                            previousValue = decodedObject4
                        )
                        index = index or (1 shl 4)
                    }
                    5 -> {
                        decodedObject5 = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 5,
                            deserializer = StringSerializer,
                            previousValue = decodedObject5
                        )
                        index = index or (1 shl 5)
                    }
                    6 -> {
                        decodedObject6 = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 6,
                            deserializer = BooleanSerializer,
                            previousValue = decodedObject6
                        )
                        index = index or (1 shl 6)
                    }
                    7 -> {
                        decodedObject7 = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 7,
                            deserializer = StringSerializer,
                            previousValue = decodedObject7
                        )
                        index = index or (1 shl 7)
                    }
                    8 -> {
                        decodedObject8 = compositeDecoder.decodeNullableSerializableElement(
                            descriptor = descriptor,
                            index = 8,
                            deserializer = EmbeddedOpenLinkConfigurationSerializer,
                            previousValue = decodedObject8
                        )
                        index = index or (1 shl 8)
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Must come after the loop, so the format closes the structure only once all elements are
        // consumed.
        compositeDecoder.endStructure(descriptor)
        // Arguments follow descriptor index order. seen1 carries the mask built above, so the
        // constructor receives which of the nine elements were actually read.
        return LinkTokenConfig(
            seen1 = index,
            linkToken = decodedObject0,
            linkOpenId = decodedObject1,
            linkPersistentId = decodedObject2,
            platformIdentifierConfiguration = decodedObject3,
            institutionId = decodedObject4,
            webviewFallbackId = decodedObject5,
            enableAccountSelect = decodedObject6,
            embeddedWorkflowSessionId = decodedObject7,
            embeddedOpenLinkConfiguration = decodedObject8
        )
    }

    override fun serialize(encoder: Encoder, value: LinkTokenConfig) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Elements 0 to 3 are required and are always written, in index order.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.linkToken
        )
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 1,
            value = value.linkOpenId
        )
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 2,
            value = value.linkPersistentId
        )
        // Written as a nested structure by PlatformIdentifierConfigurationSerializer.
        compositeEncoder.encodeSerializableElement(
            descriptor = descriptor,
            index = 3,
            serializer = PlatformIdentifierConfigurationSerializer,
            value = value.platformIdentifierConfiguration
        )
        // An optional element is skipped when its value is null, unless the format asks for
        // defaults to be encoded. For example, institutionId = null is left out normally but
        // written as null when shouldEncodeElementDefault returns true.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 4) || value.institutionId != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 4,
                serializer = StringSerializer,
                value = value.institutionId
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 5) || value.webviewFallbackId != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 5,
                serializer = StringSerializer,
                value = value.webviewFallbackId
            )
        }
        // Only null is tested, so enableAccountSelect = false is always written.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 6) || value.enableAccountSelect != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 6,
                serializer = BooleanSerializer,
                value = value.enableAccountSelect
            )
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 7) || value.embeddedWorkflowSessionId != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 7,
                serializer = StringSerializer,
                value = value.embeddedWorkflowSessionId
            )
        }
        // The last optional element follows the same rule. A non-null value is written as a nested
        // structure by EmbeddedOpenLinkConfigurationSerializer.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor = descriptor, index = 8) || value.embeddedOpenLinkConfiguration != null) {
            compositeEncoder.encodeNullableSerializableElement(
                descriptor = descriptor,
                index = 8,
                serializer = EmbeddedOpenLinkConfigurationSerializer,
                value = value.embeddedOpenLinkConfiguration
            )
        }
        // Closes the structure after the last element, whether or not the optional ones were
        // written.
        compositeEncoder.endStructure(descriptor)
    }

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.LinkTokenConfig", this@LinkTokenConfigSerializer, 9)
        // Names are the keys in the encoded form. The second argument marks the element as
        // optional.
        pluginGeneratedSerialDescriptor.addElement("link_token", false)
        pluginGeneratedSerialDescriptor.addElement("link_open_id", false)
        pluginGeneratedSerialDescriptor.addElement("link_persistent_id", false)
        pluginGeneratedSerialDescriptor.addElement("platform_identifier_configuration", false)
        // true from here on marks indices 4 to 8 as optional. These are the same indices that
        // serialize checks before writing.
        pluginGeneratedSerialDescriptor.addElement("institution_id", true)
        pluginGeneratedSerialDescriptor.addElement("webview_fallback_id", true)
        pluginGeneratedSerialDescriptor.addElement("enable_account_select", true)
        pluginGeneratedSerialDescriptor.addElement("embedded_workflow_session_id", true)
        pluginGeneratedSerialDescriptor.addElement("embedded_open_link_configuration", true)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
