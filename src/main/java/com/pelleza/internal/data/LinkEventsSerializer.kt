/*
 * Converts LinkEvents, a record holding one list of LinkEvent under on_appear, to and from any
 * kotlinx.serialization format. The list serializer comes from entry 0 of
 * LinkEvents.lazyChildSerializers. childSerializers, deserialize and serialize all read that same
 * entry, so all three paths agree on one serializer. A missing on_appear decodes to an empty list,
 * and an empty list is left out when encoding unless the encoder asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.data

import com.pelleza.internal.LinkEvent
import com.pelleza.internal.LinkEvents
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

object `LinkEventsDto$$serializer` : GeneratedSerializer<LinkEvents> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.data.LinkEventsDto", this, 1).apply {
            addElement("on_appear", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(LinkEvents.lazyChildSerializers[0].value)
    }

    override fun deserialize(decoder: Decoder): LinkEvents {
        return decoder.decodeStructure(descriptor) {
            val lazySerializers = LinkEvents.lazyChildSerializers
            var onAppear: List<LinkEvent>? = null

            while (true) {
                // Any index other than 0 throws UnknownFieldException. The list read so far is
                // passed as the previous value.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> onAppear = decodeSerializableElement(
                        descriptor, 0, lazySerializers[0].value, onAppear
                    )

                    else -> throw UnknownFieldException(index)
                }
            }

            // Absent input such as {} yields LinkEvents with an empty onAppear list rather than
            // null.
            LinkEvents(
                onAppear = onAppear ?: emptyList()
            )
        }
    }

    override fun serialize(encoder: Encoder, value: LinkEvents) {
        encoder.encodeStructure(descriptor) {
            val lazySerializers = LinkEvents.lazyChildSerializers
            // The check uses list equality, so any empty list counts as the default whatever its
            // class. For example, onAppear = listOf() with Json encodeDefaults off writes {}.
            if (shouldEncodeElementDefault(descriptor, 0) || value.onAppear != emptyList<LinkEvent>())
                encodeSerializableElement(descriptor, 0, lazySerializers[0].value, value.onAppear)
        }
    }
}
