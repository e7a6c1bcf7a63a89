// The serializer uses kotlinx.serialization's plugin-internal API directly.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.LegacyContinuation
import com.pelleza.internal.OAuthContinuation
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
 * Converts OAuthContinuation to and from a structure with three required elements:
 * response_redirect_uri and link_token as strings, and legacy as a nested LegacyContinuation.
 */
@Deprecated("")
object OAuthContinuationSerializer : GeneratedSerializer<OAuthContinuation> {
    /**
     * Built in init. Indices 0 to 2 here match the element order used by every method below.
     */
    override val descriptor: SerialDescriptor

    /**
     * Element 2 reuses LegacyContinuationSerializer, so the content of "legacy" follows that
     * serializer's own one-element layout.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer, StringSerializer, LegacyContinuationSerializer)
    override fun deserialize(decoder: Decoder): OAuthContinuation {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var decoded = true
        // Bit mask of decoded elements, handed to the constructor as seen1. Its range is 0 to 7.
        var index = 0
        var decodedObject0: String? = null
        var decodedObject1: String? = null
        var decodedObject2: LegacyContinuation? = null
        // Sequential mode: all three elements come in index order. previousValue is null because
        // no earlier value exists.
        if (compositeDecoder.decodeSequentially()) {
            decodedObject0 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 0
            )
            decodedObject1 = compositeDecoder.decodeStringElement(
                descriptor = descriptor,
                index = 1
            )
            decodedObject2 = compositeDecoder.decodeSerializableElement(
                descriptor = descriptor,
                index = 2,
                deserializer = LegacyContinuationSerializer,
                previousValue = null
            )
            // 7 is 1 | 2 | 4, marking elements 0, 1 and 2 as read.
            index = 7
        } else {
            // Map mode: elements come in any order and may be missing. For example, an input with
            // only response_redirect_uri and legacy leaves the mask at 1 | 4 = 5, with linkToken
            // still null.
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
                    1 -> {
                        decodedObject1 = compositeDecoder.decodeStringElement(
                            descriptor = descriptor,
                            index = 1
                        )
                        index = index or (1 shl 1)
                    }
                    2 -> {
                        // LegacyContinuationSerializer opens and closes its own nested structure
                        // inside this one. previousValue passes any legacy value read earlier.
                        decodedObject2 = compositeDecoder.decodeSerializableElement(
                            descriptor = descriptor,
                            index = 2,
                            deserializer = LegacyContinuationSerializer,
                            previousValue = decodedObject2
                        )
                        index = index or (1 shl 2)
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // Closes this structure only after the nested one has finished.
        compositeDecoder.endStructure(descriptor)
        // Any element absent from the input is passed as null, and its bit in seen1 stays clear.
        return OAuthContinuation(
            seen1 = index,
            responseRedirectUri = decodedObject0,
            linkToken = decodedObject1,
            legacy = decodedObject2
        )
    }

    override fun serialize(encoder: Encoder, value: OAuthContinuation) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // All three elements are required, so each is written every time, in index order.
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 0,
            value = value.responseRedirectUri
        )
        compositeEncoder.encodeStringElement(
            descriptor = descriptor,
            index = 1,
            value = value.linkToken
        )
        // Written as a nested structure through LegacyContinuationSerializer.
        compositeEncoder.encodeSerializableElement(
            descriptor = descriptor,
            index = 2,
            serializer = LegacyContinuationSerializer,
            value = value.legacy
        )
        compositeEncoder.endStructure(descriptor)
    }

    init {
        val pluginGeneratedSerialDescriptor =
            PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.OAuthContinuation", this@OAuthContinuationSerializer, 3)
        pluginGeneratedSerialDescriptor.addElement("response_redirect_uri", false)
        pluginGeneratedSerialDescriptor.addElement("link_token", false)
        // false on all three elements means none is optional, which matches serialize writing each
        // one without a null check.
        pluginGeneratedSerialDescriptor.addElement("legacy", false)
        descriptor = pluginGeneratedSerialDescriptor
    }
}
