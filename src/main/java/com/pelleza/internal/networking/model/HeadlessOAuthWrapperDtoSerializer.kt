/*
 * Converts a HeadlessOAuthWrapperModel to and from a structure with one required element, submit,
 * which holds a SubmitWrapperDto. The descriptor's serial name ends in HeadlessOAuthWrapperDto
 * rather than the model's class name. deserialize reads the element into a nullable local, records
 * its presence in bit 0 of a mask, and passes both to the model constructor. serialize always
 * writes the element.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.HeadlessOAuthWrapperModel
import com.pelleza.internal.SubmitWrapperDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object HeadlessOAuthWrapperDtoSerializer : GeneratedSerializer<HeadlessOAuthWrapperModel> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.HeadlessOAuthWrapperDto",
        this,
        1
    ).apply {
        addElement("submit", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        SubmitWrapperDtoSerializer
    )

    override fun deserialize(decoder: Decoder): HeadlessOAuthWrapperModel {
        // The mask becomes 1 once submit is decoded. It stays 0 only when the index-driven path
        // reaches DECODE_DONE without seeing index 0.
        var bitMask0 = 0
        var value0: SubmitWrapperDto? = null
        decoder.decodeStructure(descriptor) {
            var decodeDone = false
            if (decodeSequentially()) {
                value0 = decodeSerializableElement(descriptor, 0, SubmitWrapperDtoSerializer)
                bitMask0 = bitMask0 or 0x00000001
            } else {
                // The loop ends on DECODE_DONE. Any index other than 0 throws through error.
                while (decodeDone.not()) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> decodeDone = true
                        // Passing value0 gives a repeated submit element the value decoded before
                        // it.
                        0 -> value0 = decodeSerializableElement(descriptor, 0, SubmitWrapperDtoSerializer, value0).also { bitMask0 = bitMask0 or 0x00000001 }
                        else -> error("Unexpected index: $index")
                    }
                }
            }
        }
        return HeadlessOAuthWrapperModel(
            bitMask0,
            value0
        )
    }

    /**
     * The submit element is written even though the descriptor has no optional elements to skip.
     */
    override fun serialize(encoder: Encoder, value: HeadlessOAuthWrapperModel) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                SubmitWrapperDtoSerializer,
                value.submit
            )
        }
    }
}
