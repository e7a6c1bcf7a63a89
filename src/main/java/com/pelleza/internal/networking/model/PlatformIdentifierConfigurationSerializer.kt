// PluginGeneratedSerialDescriptor is library-internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.AndroidPlatformIdentifierConfiguration
import com.pelleza.internal.PlatformIdentifierConfiguration
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Wraps one required nested AndroidPlatformIdentifierConfiguration under the key
 * android_platform_identifier_configuration and hands its contents to
 * AndroidPlatformIdentifierConfigurationSerializer.
 */
@OptIn(InternalSerializationApi::class)
internal object PlatformIdentifierConfigurationSerializer : GeneratedSerializer<PlatformIdentifierConfiguration> {
    /**
     * The count (1) must equal the number of addElement calls, and
     * ANDROIDPLATFORMIDENTIFIERCONFIGURATION must equal the element's position.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.PlatformIdentifierConfiguration", this, 1).apply {
            // false marks the element required, so its absence is an error rather than a default.
            addElement("android_platform_identifier_configuration", false)
        }

    /**
     * The single entry serves index 0 and must match the serializer used for that element when
     * decoding and encoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AndroidPlatformIdentifierConfigurationSerializer)

    override fun deserialize(decoder: Decoder): PlatformIdentifierConfiguration {
        val result: PlatformIdentifierConfiguration
        val structure = decoder.beginStructure(descriptor)
        // In sequential mode the one element is guaranteed present, so it is read directly with no
        // earlier value.
        if (structure.decodeSequentially()) {
            result = PlatformIdentifierConfiguration(
                structure.decodeSerializableElement(
                    descriptor,
                    ANDROIDPLATFORMIDENTIFIERCONFIGURATION,
                    AndroidPlatformIdentifierConfigurationSerializer,
                    null,
                ),
            )
        } else {
            // The holder starts null, so the flag, not a null check, records whether the key
            // arrived.
            var androidPlatformIdentifierConfiguration: AndroidPlatformIdentifierConfiguration? = null
            var flagAndroidPlatformIdentifierConfiguration = false
            loop@ while (true) {
                when (val i = structure.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    // The current value is passed as previousValue; if the key repeats, the later
                    // decode replaces the earlier one.
                    ANDROIDPLATFORMIDENTIFIERCONFIGURATION -> {
                        androidPlatformIdentifierConfiguration = structure.decodeSerializableElement(
                            descriptor,
                            ANDROIDPLATFORMIDENTIFIERCONFIGURATION,
                            AndroidPlatformIdentifierConfigurationSerializer,
                            androidPlatformIdentifierConfiguration,
                        )
                        flagAndroidPlatformIdentifierConfiguration = true
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
            // Example: an empty structure returns DECODE_DONE first, the flag stays false, and
            // MissingFieldException names android_platform_identifier_configuration.
            result = PlatformIdentifierConfiguration(
                if (flagAndroidPlatformIdentifierConfiguration) {
                    androidPlatformIdentifierConfiguration!!
                } else {
                    throw MissingFieldException(descriptor.getElementName(ANDROIDPLATFORMIDENTIFIERCONFIGURATION))
                },
            )
        }
        // Only reached after a result exists, so a failed decode leaves the structure unclosed.
        structure.endStructure(descriptor)
        return result
    }

    override fun serialize(encoder: Encoder, value: PlatformIdentifierConfiguration) {
        val structure = encoder.beginStructure(descriptor)
        // The nested object is written unconditionally, as the element is required.
        structure.encodeSerializableElement(
            descriptor,
            ANDROIDPLATFORMIDENTIFIERCONFIGURATION,
            AndroidPlatformIdentifierConfigurationSerializer,
            value.androidPlatformIdentifierConfiguration,
        )
        structure.endStructure(descriptor)
    }

    private const val ANDROIDPLATFORMIDENTIFIERCONFIGURATION = 0
}
