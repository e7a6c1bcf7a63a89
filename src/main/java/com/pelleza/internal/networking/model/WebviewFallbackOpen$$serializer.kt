/*
 * Maps WebviewFallbackOpen to and from an empty structure that has no elements. deserialize drains
 * the decoder until DECODE_DONE, passing any index it reports to Unreachable.unknownField, and
 * builds the object with a presence mask of 0. serialize opens and closes the structure without
 * writing anything, so the output is an empty object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.WebviewFallbackOpen
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import unnamed.SerializerAnnotation
import unnamed.Unreachable

@SerializerAnnotation
@OptIn(InternalSerializationApi::class)
object `WebviewFallbackOpen$$serializer` : GeneratedSerializer<WebviewFallbackOpen> {

    /**
     * An element count of 0 means the descriptor has no names to match against input keys.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.WebviewFallbackOpen", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): WebviewFallbackOpen {
        val dec = decoder.beginStructure(descriptor)

        while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        // There are no elements, so the mask is always 0.
        return WebviewFallbackOpen(0)
    }

    override fun serialize(encoder: Encoder, value: WebviewFallbackOpen) {
        val enc = encoder.beginStructure(descriptor)
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
