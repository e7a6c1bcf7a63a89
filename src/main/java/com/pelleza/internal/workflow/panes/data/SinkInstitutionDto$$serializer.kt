/*
 * Converts SinkInstitutionDto to and from a keyed structure of two optional string elements, name
 * and institution_id, which both default to "". Decoding fills whichever elements appear. Encoding
 * omits empty strings unless the encoder asks for defaults.
 */
package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.SinkInstitutionDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import unnamed.EmptySerializers

@OptIn(InternalSerializationApi::class)
object `SinkInstitutionDto$$serializer` : GeneratedSerializer<SinkInstitutionDto> {
  /**
   * The count 2 must match the two addElement calls. Index 0 is name and index 1 is
   * institution_id.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.pelleza.internal.workflow.panes.data.SinkInstitutionDto", this, 2).also {
      it.addElement("name", isOptional = true)
      it.addElement("institution_id", isOptional = true)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer(), String.serializer())
  }

  override fun deserialize(decoder: Decoder): SinkInstitutionDto {
    var name: String? = null
    var institutionId: String? = null
    var decoderIndex: Int

    val compositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      // Keys may arrive in either order. An absent key leaves its slot null, and a repeated key
      // overwrites it.
      decoderIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decoderIndex) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> name = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        1 -> institutionId = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        else -> throw UnknownFieldException(decoderIndex)
      }
    }
    // The loop must reach DECODE_DONE before the structure is closed.
    compositeDecoder.endStructure(descriptor)
    // Fields absent from the input keep their default values
    return SinkInstitutionDto(
      name = name ?: "",
      institutionId = institutionId ?: ""
    )
  }

  override fun serialize(encoder: Encoder, value: SinkInstitutionDto) {
    val descriptor1 = descriptor
    // With defaults declined, name "A" and institutionId "" write only name. Decoding that output
    // gives institutionId "" again, so the object survives the round trip unchanged.
    val compositeEncoder = encoder.beginStructure(descriptor1)

    // region: Defaults codegen
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 0) || value.name != "") {
      compositeEncoder.encodeStringElement(descriptor1, 0, value.name)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 1) || value.institutionId != "") {
      compositeEncoder.encodeStringElement(descriptor1, 1, value.institutionId)
    }
    // endregion
    compositeEncoder.endStructure(descriptor1)
  }

  /**
   * SinkInstitutionDto has no type parameters, so this array is empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return EmptySerializers.EMPTY_SERIALIZER_ARRAY
  }
}
