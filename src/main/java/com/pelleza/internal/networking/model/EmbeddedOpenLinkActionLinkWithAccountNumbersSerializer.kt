/*
 * Maps EmbeddedOpenLinkActionLinkWithAccountNumbers to and from an empty structure. The type
 * carries no fields, so decoding only checks that no element appears and encoding writes an empty
 * body. The zero-element descriptor and the empty childSerializers array agree.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.EmbeddedOpenLinkActionLinkWithAccountNumbers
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
internal object `EmbeddedOpenLinkActionLinkWithAccountNumbers$$serializer` : GeneratedSerializer<EmbeddedOpenLinkActionLinkWithAccountNumbers> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.pelleza.internal.networking.model.EmbeddedOpenLinkActionLinkWithAccountNumbers", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): EmbeddedOpenLinkActionLinkWithAccountNumbers =
        decoder.decodeStructure(descriptor) {

            // With sequential decoding there are zero elements to fetch, so nothing happens in
            // this branch.
            if (decodeSequentially()) {
            } else {
                // Each index other than DECODE_DONE refers to an element the descriptor does not
                // declare, so decoding fails with UnknownFieldException instead of ignoring it.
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

            // The constructor receives 0 as its seen mask, since an empty descriptor leaves no bit
            // to set.
            EmbeddedOpenLinkActionLinkWithAccountNumbers(0)
        }

    /**
     * The structure is begun and ended with nothing written between.
     */
    override fun serialize(encoder: Encoder, value: EmbeddedOpenLinkActionLinkWithAccountNumbers) =
        encoder.encodeStructure(descriptor) {

        }
}
