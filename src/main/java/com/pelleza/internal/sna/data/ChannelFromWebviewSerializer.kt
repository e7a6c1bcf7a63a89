/*
 * Converts ChannelFromWebview to and from a structure of three string elements, id, secret and
 * polling_interval_ms, for kotlinx.serialization. The descriptor fixes the element names and their
 * order, and serialize and deserialize both address elements by index 0 to 2. Decoding records
 * each element it reads as a bit in a mask, and that mask goes to the ChannelFromWebview
 * constructor together with the values.
 */
package com.pelleza.internal.sna.data

import com.pelleza.internal.ChannelFromWebview
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Deprecated("Synthesized serializer")
@OptIn(InternalSerializationApi::class)
internal object `ChannelFromWebview$$serializer` : GeneratedSerializer<ChannelFromWebview> {
    override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.sna.data.ChannelFromWebview", this, 3).also {
                it.addElement("id", false)
                it.addElement("secret", false)
                it.addElement("polling_interval_ms", false)
            }
    /**
     * There is one String serializer per element, in descriptor order, so polling_interval_ms
     * travels as a string, not a number.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer())
    override fun deserialize(decoder: Decoder): ChannelFromWebview = decoder.decodeStructure(descriptor) {
        var idIndex0: String? = null
        var secretIndex1: String? = null
        var pollingIntervalMsIndex2: String? = null
        // bit mask of the elements read
        var bitMask0 = 0
        // When the format delivers elements in descriptor order, all three are read directly and
        // the mask is set to 0x7 (0x1|0x2|0x4), meaning every element was seen.
        if (decodeSequentially()) {
            idIndex0 = decodeStringElement(descriptor, 0)
            secretIndex1 = decodeStringElement(descriptor, 1)
            pollingIntervalMsIndex2 = decodeStringElement(descriptor, 2)
            bitMask0 = 0x7
        } else {
            var done = false
            while(!done) {
                // Otherwise elements may arrive in any order or be absent, and each index sets its
                // own bit. For example, a payload holding only id and secret ends with mask 0x3.
                // Any index above 2 throws UnknownFieldException.
                when(val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        idIndex0 = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x1
                    }
                    1 -> {
                        secretIndex1 = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x2
                    }
                    2 -> {
                        pollingIntervalMsIndex2 = decodeStringElement(descriptor, i)
                        bitMask0 = bitMask0 or 0x4
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        return@decodeStructure ChannelFromWebview(
                bitMask0,
                idIndex0,
                secretIndex1,
                pollingIntervalMsIndex2
        )
    }
    override fun serialize(encoder: Encoder, value: ChannelFromWebview): Unit = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.id)
        encodeStringElement(descriptor, 1, value.secret)
        encodeStringElement(descriptor, 2, value.pollingIntervalMs)
    }
}
