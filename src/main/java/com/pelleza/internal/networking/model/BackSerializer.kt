/*
 * Reads and writes Back as a structure with no elements, so encoding writes only the opening and
 * closing of an empty structure. Decoding accepts nothing but an immediate end of structure and
 * builds Back with an empty mask.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.Back
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object `Back$$serializer` : GeneratedSerializer<Back> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.Back", this, 0
    )

    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: Back) {
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): Back {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // A sequential decoder has nothing to read, so only the other path checks the input. It
        // reads one index and throws UnknownFieldException before endStructure if that index is
        // not DECODE_DONE.
        if (!composite.decodeSequentially()) {
            // There are no elements, so anything but the end of the structure is unknown.
            val index = composite.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // 0 is the mask of elements read, since there are none.
        return Back(
            0
        )
    }
}
