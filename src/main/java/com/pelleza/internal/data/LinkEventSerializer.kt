/*
 * Converts a LinkEvent to and from a two-field record: a required event_name string and an
 * optional metadata object handled by LinkEventMetadataSerializer. Decoding collects fields by
 * index and then builds the event, using EmptyLinkEventMetadata when metadata was absent. Encoding
 * leaves metadata out when it equals that same object, so an event without metadata round-trips
 * without the key.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.data

import com.pelleza.internal.LinkEvent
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
import kotlinx.serialization.internal.StringSerializer
import unnamed.EmptyLinkEventMetadata
import unnamed.LinkEventMetadata
import unnamed.LinkEventMetadataSerializer

object `LinkEventDto$$serializer` : GeneratedSerializer<LinkEvent> {
    /**
     * The false argument marks event_name as not optional and the true argument marks metadata
     * optional. The order here sets indexes 0 and 1, which deserialize and serialize use.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.data.LinkEventDto", this, 2).apply {
            addElement("event_name", false)
            addElement("metadata", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            LinkEventMetadataSerializer
        )
    }

    override fun deserialize(decoder: Decoder): LinkEvent {
        return decoder.decodeStructure(descriptor) {
            var eventName: String? = null
            var metadata: LinkEventMetadata? = null

            while (true) {
                // Only indexes 0 and 1 are known, so any other index throws UnknownFieldException.
                // A repeated key keeps the last value read.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> eventName =
                        decodeStringElement(descriptor, 0)

                    1 -> metadata = decodeSerializableElement(
                        descriptor, 1, LinkEventMetadataSerializer, metadata
                    )

                    else -> throw UnknownFieldException(index)
                }
            }

            // The !! throws a NullPointerException when event_name never arrived, since no other
            // check for the required field is made here.
            LinkEvent(
                eventName = eventName!!,
                metadata = metadata ?: EmptyLinkEventMetadata
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LinkEvent) {
        encoder.encodeStructure(descriptor) {
            // event_name is always written, with no default check, because it has no default.
            encodeStringElement(descriptor,0, value.eventName)
            if (shouldEncodeElementDefault(descriptor, 1) || value.metadata != EmptyLinkEventMetadata)
                encodeSerializableElement(descriptor, 1, LinkEventMetadataSerializer, value.metadata)
        }
    }
}
