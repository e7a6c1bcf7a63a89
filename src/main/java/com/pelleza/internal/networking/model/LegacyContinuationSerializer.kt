// The serializer uses kotlinx.serialization's plugin-internal API directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.LegacyContinuation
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
 * Converts LegacyContinuation to and from a structure with one required string element,
 * "oauth_state_id".
 */
@Deprecated("")
object LegacyContinuationSerializer : GeneratedSerializer<LegacyContinuation> {
    /**
     * Set once in the init block below. Both deserialize and serialize read it, so element names
     * and indices come only from there.
     */
    override val descriptor: SerialDescriptor

    /**
     * One serializer per descriptor element, in index order. Index 0 is a plain string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer)
    override fun deserialize(decoder: Decoder): LegacyContinuation {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var decoded = true
        // Despite its name, index is a bit mask of the elements read: bit n is set once element n
        // is decoded. The mask goes to the constructor as seen1.
        var index = 0
        var decodedObject0: String? = null
        // In sequential mode the format delivers every element in index order. Element 0 is
        // therefore read directly, and the mask is set to 1, its only bit.
        if (compositeDecoder.decodeSequentially()) {
            decodedObject0 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 0
            )
            index = 1
        } else {
            // Otherwise the format names each element as it arrives. DECODE_DONE ends the loop, a
            // repeated "oauth_state_id" overwrites the earlier value, and any other index throws
            // UnknownFieldException.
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
        // Called after the last element so the format can close the structure that beginStructure
        // opened.
        compositeDecoder.endStructure(descriptor)
        // If "oauth_state_id" never arrived, decodedObject0 is still null and seen1 is 0.
        return LegacyContinuation(
            seen1 = index,
            oauthStateId = decodedObject0
        )
    }

    override fun serialize(encoder: Encoder, value: LegacyContinuation) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Always written, because the descriptor marks the element as required.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.oauthStateId
        )
        compositeEncoder.endStructure(descriptor)
    }

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.LegacyContinuation", this@LegacyContinuationSerializer, 1)
        // false means required. Adding it first makes it index 0, the index the read and write
        // code above uses.
        pluginGeneratedSerialDescriptor.addElement("oauth_state_id", false)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
