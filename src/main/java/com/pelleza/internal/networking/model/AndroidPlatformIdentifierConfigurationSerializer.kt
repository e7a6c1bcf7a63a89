/*
 * Converts AndroidPlatformIdentifierConfiguration to and from a serial structure with one required
 * string element named android_id. Writing emits that element from androidId. Reading collects the
 * value and a bit mask of what was read, then passes both to the model's constructor. The
 * descriptor, the child serializer list and element index 0 must stay in step with one another.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.AndroidPlatformIdentifierConfiguration
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object `AndroidPlatformIdentifierConfiguration$$serializer` : GeneratedSerializer<AndroidPlatformIdentifierConfiguration> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.AndroidPlatformIdentifierConfiguration", this, 1
    ).apply {
        // false marks android_id as required, and index 0 is the index every encode and decode
        // call below uses for it.
        addElement("android_id", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun serialize(encoder: Encoder, value: AndroidPlatformIdentifierConfiguration) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.androidId)
        }
    }

    override fun deserialize(decoder: Decoder): AndroidPlatformIdentifierConfiguration {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // Bit mask of the elements read, handed on to the model's constructor.
        var seen = 0
        var androidId: String? = null
        // When the decoder promises every element in order, the single element is read directly
        // and the mask is set to 1 without asking for indices.
        if (composite.decodeSequentially()) {
            androidId = composite.decodeStringElement(descriptor, 0)
            seen = 1
        } else {
            var decoding = true
            while (decoding) {
                // Any index other than 0 or DECODE_DONE throws, so decoding fails on any element
                // the format reports beyond android_id. If android_id is absent, seen stays 0 and
                // androidId stays null.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        androidId = composite.decodeStringElement(descriptor, 0)
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        return AndroidPlatformIdentifierConfiguration(
            seen,
            androidId
        )
    }
}
