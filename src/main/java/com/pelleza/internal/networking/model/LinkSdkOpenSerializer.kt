// The serializer uses kotlinx.serialization's plugin-internal API directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.LinkSdkOpen
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * Converts LinkSdkOpen to and from a structure with exactly one required string element,
 * "link_open_id".
 */
@Deprecated("")
object LinkSdkOpenSerializer : GeneratedSerializer<LinkSdkOpen> {
    /**
     * Assigned in init before any call can use it. Every method here takes element positions from
     * this descriptor.
     */
    override val descriptor: SerialDescriptor

    /**
     * Must line up with the descriptor: a single string serializer for index 0.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
    override fun deserialize(decoder: Decoder): LinkSdkOpen {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var decoded = true
        // Tracks which elements were read as bits (bit 0 for link_open_id). It is passed to the
        // constructor as seen1.
        var index = 0
        var decodedObject0: String? = null
        // Sequential mode promises all elements in order, so link_open_id is read without asking
        // for its index. Setting the mask to 1 records it as present.
        if (compositeDecoder.decodeSequentially()) {
            decodedObject0 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 0
            )
            index = 1
        } else {
            // Key-by-key mode: the loop repeats until DECODE_DONE. Index 0 stores the string and
            // sets bit 0, and an unexpected index throws UnknownFieldException.
            loop@ while (decoded) {
                when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoded = false
                    0 -> {
                        decodedObject0 = compositeDecoder.decodeStringElement(
                            descriptor = descriptor,
                            index = 0
                        )
                        index = index or (1 shl 0)
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Closes the structure opened above. Reading must be finished before this call.
        compositeDecoder.endStructure(descriptor)
        // linkOpenId is still null and seen1 is 0 when the input had no link_open_id element.
        return LinkSdkOpen(
            seen1 = index,
            linkOpenId = decodedObject0
        )
    }

    override fun serialize(encoder: Encoder, value: LinkSdkOpen) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Written unconditionally, because the element is required.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.linkOpenId
        )
        compositeEncoder.endStructure(descriptor)
    }

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.LinkSdkOpen", this@LinkSdkOpenSerializer, 1)
        // The key used in the encoded form. false means not optional, which is why serialize
        // writes it every time.
        pluginGeneratedSerialDescriptor.addElement("link_open_id", false)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
