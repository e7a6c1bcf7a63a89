/*
 * Reads and writes EmbeddedOpenLinkActionDefault as a structure with no elements, so its
 * serialized form holds no fields. The descriptor declares zero elements and childSerializers
 * returns an empty array to match.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.EmbeddedOpenLinkActionDefault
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

@Deprecated("Generated serializer, not meant for direct use")
@Suppress("DEPRECATION")
@OptIn(InternalSerializationApi::class)
internal object `EmbeddedOpenLinkActionDefault$$serializer` : GeneratedSerializer<EmbeddedOpenLinkActionDefault> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.EmbeddedOpenLinkActionDefault", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): EmbeddedOpenLinkActionDefault =
        decoder.decodeStructure(descriptor) {
            // Sequential mode has nothing to read here, so this branch is empty.
            if (decodeSequentially()) {
            } else {
                // The loop stops at DECODE_DONE. Any other index names an element this empty
                // descriptor lacks and fails with UnknownFieldException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break@loop
                        }
                        else ->
                            throw UnknownFieldException(index)
                    }
                }
            }

            // The 0 passed here is the seen mask, which has no bits set because no element exists
            // to be read.
            EmbeddedOpenLinkActionDefault(0)
        }

    /**
     * Opens and closes the structure without writing any element.
     */
    override fun serialize(encoder: Encoder, value: EmbeddedOpenLinkActionDefault) =
        encoder.encodeStructure(descriptor) {
        }
}
