/*
 * Converts the wrapping SDK body, a two-element structure of client_type and version, both
 * required. The client_type serializer is taken from entry 0 of
 * WrappingSdkBody.lazyChildSerializers and cast to the strategy each call needs, so
 * childSerializers, both decoding paths and serialize all use that one entry. version uses the
 * plain string serializer.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.ClientType
import com.pelleza.internal.WrappingSdkBody
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated("")
internal object `WrappingSdk$$serializer` :
    GeneratedSerializer<WrappingSdkBody> {

    /**
     * Neither element is optional, so serialize writes both every time.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WrappingSdk", this, 2).apply {
            addElement("client_type", false)
            addElement("version", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        WrappingSdkBody.lazyChildSerializers[0].value as KSerializer<*>,
        StringSerializer,
    )

    override fun deserialize(decoder: Decoder): WrappingSdkBody {
        val descriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        var clientType: ClientType? = null
        var version: String? = null
        // Bit mask of the elements that were read
        var seenFields = 0
        // Sequential decoding reads both indices in order and sets the mask to 3. The keyed loop
        // sets bit 1 for client_type and bit 2 for version, so a body with only version ends at 2.
        if (composite.decodeSequentially()) {
            clientType = composite.decodeSerializableElement(descriptor, 0, WrappingSdkBody.lazyChildSerializers[0].value as DeserializationStrategy<ClientType>, null)
            version = composite.decodeStringElement(descriptor, 1)
            seenFields = 3
        } else {
            var readAll = true
            while (readAll) {
                // -1 ends the loop; any index other than 0 or 1 throws UnknownFieldException.
                val i = composite.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> readAll = false
                    0 -> {
                        // Passing clientType back in means a repeated key is decoded against the
                        // value already read.
                        clientType = composite.decodeSerializableElement(descriptor, 0, WrappingSdkBody.lazyChildSerializers[0].value as DeserializationStrategy<ClientType>, clientType)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        version = composite.decodeStringElement(descriptor, 1)
                        seenFields = seenFields or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        // The mask is passed to the constructor with the two values, and either value can still be
        // null here if its key never appeared.
        return WrappingSdkBody(seenFields, clientType, version)
    }

    override fun serialize(encoder: Encoder, value: WrappingSdkBody) {
        val descriptor = descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(descriptor, 0, WrappingSdkBody.lazyChildSerializers[0].value as SerializationStrategy<ClientType>, value.clientType)
        composite.encodeStringElement(descriptor, 1, value.version)
        composite.endStructure(descriptor)
    }
}
