/*
 * Maps BackAction to an empty structure. The descriptor declares zero elements, and decoding
 * accepts only a structure with no fields. Encoding opens and closes a structure without writing
 * anything, which Json renders as {}.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.pelleza.internal.networking.model

import com.pelleza.internal.BackAction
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

object `Back$$serializer` : GeneratedSerializer<BackAction> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.Back", this, 0)

    /**
     * With zero elements declared, there are no child serializers to report.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf()
    }

    override fun deserialize(decoder: Decoder): BackAction {
        return decoder.decodeStructure(descriptor) {
            // Any element index the decoder reports is unknown here and throws
            // UnknownFieldException, so the loop only exits through DECODE_DONE.
            loop@ while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop

                    else -> throw UnknownFieldException(index)
                }
            }

            // Every decoded value is a fresh BackAction, and nothing from the input reaches it.
            BackAction()
        }
    }

    override fun serialize(encoder: Encoder, value: BackAction) {
        encoder.encodeStructure(descriptor) {

        }
    }
}
