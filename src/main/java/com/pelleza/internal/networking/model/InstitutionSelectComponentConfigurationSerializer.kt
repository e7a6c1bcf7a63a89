/*
 * Converts an InstitutionSelectComponentConfiguration to and from a structure with no elements.
 * deserialize only opens and closes the structure, and it always returns an instance built with a
 * mask of 0 because there are no fields to record. serialize emits an empty structure.
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.InstitutionSelectComponentConfiguration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object InstitutionSelectComponentConfigurationSerializer :
    GeneratedSerializer<InstitutionSelectComponentConfiguration> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.pelleza.internal.networking.model.InstitutionSelectComponentConfiguration",
        this,
        0
    )

    /**
     * With no elements, there are no child serializers to list.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun deserialize(decoder: Decoder): InstitutionSelectComponentConfiguration {
        decoder.decodeStructure(descriptor) {
            // The structure has no elements, so any index other than DECODE_DONE is unknown
            if (!decodeSequentially()) {
                // Only one index is read. An immediate DECODE_DONE means the input structure was
                // empty.
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    error("Unexpected index: $index")
                }
            }
        }
        return InstitutionSelectComponentConfiguration(0)
    }

    override fun serialize(encoder: Encoder, value: InstitutionSelectComponentConfiguration) {
        // The begin and end pair writes a structure with nothing inside; in a JSON format this is
        // {}.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
