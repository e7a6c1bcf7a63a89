/*
 * Maps SdkMetadata to a six-element structure and back. Element i of the descriptor matches
 * value_i in deserialize, bit 1 shl i in seenMarker and entry i of childSerializers, so all four
 * must change together when a field is added or reordered. Reading fills the locals and the mask
 * before calling the SdkMetadata constructor with both. Writing always emits version and
 * app_package_name, and emits the four optional elements only when the format asks for defaults or
 * the value differs from its default.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ClientType
import com.pelleza.internal.SdkMetadata
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SdkMetadataSerializer : GeneratedSerializer<SdkMetadata> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.SdkMetadata",
        SdkMetadataSerializer,
        6
    ).apply {
        // true marks client_type, commit, android_app_hash and wrapping_sdks as optional;
        // serialize compares each one with ANDROID, an empty string or an empty list before
        // writing it.
        addElement("client_type", true)
        addElement("version", false)
        addElement("commit", true)
        addElement("app_package_name", false)
        addElement("android_app_hash", true)
        addElement("wrapping_sdks", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            SdkMetadata.childSerializers[0].value,
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            SdkMetadata.childSerializers[5].value,
        )
    }

    override fun deserialize(decoder: Decoder): SdkMetadata {
        val structure = decoder.beginStructure(descriptor)

        // One bit per element that was read
        var seenMarker = 0
        var value_0: ClientType? = null
        var value_1: String? = null
        var value_2: String? = null
        var value_3: String? = null
        var value_4: String? = null
        var value_5: List<String>? = null

        if (structure.decodeSequentially()) {
            value_0 = structure.decodeSerializableElement(descriptor, 0, SdkMetadata.childSerializers[0].value as DeserializationStrategy<ClientType>, null)
            value_1 = structure.decodeStringElement(descriptor, 1)
            value_2 = structure.decodeStringElement(descriptor, 2)
            value_3 = structure.decodeStringElement(descriptor, 3)
            value_4 = structure.decodeStringElement(descriptor, 4)
            value_5 = structure.decodeSerializableElement(descriptor, 5, SdkMetadata.childSerializers[5].value as DeserializationStrategy<List<String>>, null)
            // All six elements were read, so every bit is set: 0b111111 is 63.
            seenMarker = 0b111111
        } else {
            var shouldContinue = true
            while (shouldContinue) {
                val index = structure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        // The current value_0 is passed as the previous value, so a repeated key
                        // hands the earlier decode result to the child serializer instead of null.
                        value_0 = structure.decodeSerializableElement(descriptor, 0, SdkMetadata.childSerializers[0].value as DeserializationStrategy<ClientType>, value_0)
                        seenMarker = seenMarker or 0b1
                    }

                    1 -> {
                        value_1 = structure.decodeStringElement(descriptor, 1)
                        // Element 1 uses 0b10 = 2 and element 3 uses 0b1000 = 8, each bit shifted
                        // left by its element index.
                        seenMarker = seenMarker or 0b10
                    }

                    2 -> {
                        value_2 = structure.decodeStringElement(descriptor, 2)
                        seenMarker = seenMarker or 0b100
                    }

                    3 -> {
                        value_3 = structure.decodeStringElement(descriptor, 3)
                        seenMarker = seenMarker or 0b1000
                    }

                    4 -> {
                        value_4 = structure.decodeStringElement(descriptor, 4)
                        seenMarker = seenMarker or 0b10000
                    }

                    5 -> {
                        value_5 = structure.decodeSerializableElement(descriptor, 5, SdkMetadata.childSerializers[5].value as DeserializationStrategy<List<String>>, value_5)
                        seenMarker = seenMarker or 0b100000
                    }

                    -1 -> shouldContinue = false

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        structure.endStructure(descriptor)
        // If only version and app_package_name arrived, seenMarker is 0b1010 = 10 and the other
        // four locals are still null.
        return SdkMetadata(seenMarker, value_0, value_1, value_2, value_3, value_4, value_5)
    }

    override fun serialize(encoder: Encoder, value: SdkMetadata) {
        val structure = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault reflects the format's setting for writing defaults; when it
        // returns false, a clientType of ANDROID is left out and the reader sees no client_type
        // key.
        if (structure.shouldEncodeElementDefault(descriptor, 0) || value.clientType != ClientType.ANDROID) {
            structure.encodeSerializableElement(
                descriptor,
                0,
                SdkMetadata.childSerializers[0].value as SerializationStrategy<ClientType>,
                value.clientType
            )
        }
        structure.encodeStringElement(
            descriptor,
            1,
            value.version
        )
        // For example, with defaults not encoded, a commit of "" is skipped while a commit of
        // "abc" is written.
        if (structure.shouldEncodeElementDefault(descriptor, 2) || value.commit != "") {
            structure.encodeStringElement(
                descriptor,
                2,
                value.commit
            )
        }
        structure.encodeStringElement(
            descriptor,
            3,
            value.appPackageName
        )
        if (structure.shouldEncodeElementDefault(descriptor, 4) || value.androidAppHash != "") {
            structure.encodeStringElement(
                descriptor,
                4,
                value.androidAppHash
            )
        }
        // The comparison uses list equality, so any empty list counts as the default and is
        // omitted, not only the emptyList instance.
        if (structure.shouldEncodeElementDefault(descriptor, 5) || value.wrappingSdks != emptyList<String>()) {
            structure.encodeSerializableElement(
                descriptor,
                5,
                SdkMetadata.childSerializers[5].value as SerializationStrategy<List<String>>,
                value.wrappingSdks
            )
        }
        structure.endStructure(descriptor)
    }
}
