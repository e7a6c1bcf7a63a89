/*
 * Converts TwilioFinishResponse to and from a structure with one optional, nullable element named
 * request_id. The descriptor fixes that element's name at index 0, childSerializers supplies its
 * nullable string serializer, and deserialize and serialize both work on that same index. Decoding
 * records in a mask whether the key appeared and hands the mask to the TwilioFinishResponse
 * constructor along with the value. Encoding drops the element when it is null, unless the format
 * asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.TwilioFinishResponse
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import unnamed.SerializerAnnotation
import unnamed.Unreachable

@SerializerAnnotation
@OptIn(InternalSerializationApi::class)
object `TwilioFinishResponse$$serializer` : GeneratedSerializer<TwilioFinishResponse> {

    /**
     * The element count of 1 must equal the number of addElement calls, and request_id takes index
     * 0.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.TwilioFinishResponse", this, 1).apply {
        addElement("request_id", isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): TwilioFinishResponse {
        val dec = decoder.beginStructure(descriptor)
        var requestId: String? = null
        // one bit per element found in the input
        var seenMask = 0
        mainLoop@ while (true) {
            when (val i = dec.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    requestId = dec.decodeNullableSerializableElement(descriptor, 0, StringSerializer, requestId)
                    // With a single element, assigning 1 is the same as or-ing in bit 0. A body
                    // without the key leaves the mask at 0 and requestId null.
                    seenMask = 1
                }
                else -> Unreachable.unknownField(i)
            }
        }
        dec.endStructure(descriptor)
        return TwilioFinishResponse(seenMask, requestId)
    }

    override fun serialize(encoder: Encoder, value: TwilioFinishResponse) {
        val enc = encoder.beginStructure(descriptor)
        // A null request_id is skipped, so the key is left out instead of being written as null,
        // unless the encoder wants defaults.
        if (enc.shouldEncodeElementDefault(descriptor, 0) || value.requestId != null) {
            enc.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.requestId)
        }
        enc.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
