/*
 * Converts an AndroidIdentifierConfig to and from a record whose single field, android_id, is a
 * required string.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.AndroidIdentifierConfig
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object `AndroidPlatformIdentifierConfiguration$$serializer` : GeneratedSerializer<AndroidIdentifierConfig> {
    /**
     * The false argument marks android_id as not optional. The serial name given here is
     * AndroidPlatformIdentifierConfiguration rather than the Kotlin class name, and formats that
     * use serial names see this one.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.AndroidPlatformIdentifierConfiguration", this, 1).apply {
            addElement("android_id", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): AndroidIdentifierConfig {
        return decoder.decodeStructure(descriptor) {
            var androidId: String? = null

            // Elements are read until DECODE_DONE. Only index 0 is known, so any other index
            // throws UnknownFieldException, and a repeated android_id keeps the last value.
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> androidId =
                        decodeStringElement(descriptor,0)

                    else -> throw UnknownFieldException(index)
                }
            }

            // The !! throws a NullPointerException if android_id was absent, so input such as {}
            // fails instead of building a config.
            AndroidIdentifierConfig(
                androidId = androidId!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AndroidIdentifierConfig) {
        encoder.encodeStructure(descriptor) {
            // android_id is written unconditionally, since it has no default to skip.
            encodeStringElement(descriptor,0, value.androidId)
        }
    }

}
