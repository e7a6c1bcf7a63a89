/*
 * Converts SinkResultDto to and from a keyed structure through kotlinx.serialization. callback and
 * public_token are optional strings that default to "", and metadata is an optional nullable
 * object handled by the SinkResultMetadataDto serializer. The SinkDto serializer uses this object
 * for its result element. Indices 0 to 2 set by the descriptor are shared by every method here.
 */
package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.SinkResultDto
import com.pelleza.internal.SinkResultMetadataDto
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import unnamed.EmptySerializers

@OptIn(InternalSerializationApi::class)
object `SinkResultDto$$serializer` : GeneratedSerializer<SinkResultDto> {
  /**
   * The count 3 must equal the addElement calls, and all three elements may be missing from the
   * input.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.pelleza.internal.workflow.panes.data.SinkResultDto", this, 3).also {
      it.addElement("callback", isOptional = true)
      it.addElement("public_token", isOptional = true)
      it.addElement("metadata", isOptional = true)
    }

  /**
   * The order follows the descriptor. Only metadata is wrapped as nullable.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      String.serializer(),
      String.serializer(),
      `SinkResultMetadataDto$$serializer`.nullable
    )
  }

  override fun deserialize(decoder: Decoder): SinkResultDto {
    var callback: String? = null
    var publicToken: String? = null
    var metadata: SinkResultMetadataDto? = null;
    var decoderIndex: Int

    val compositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      // Indices follow input order, and anything outside 0 to 2 ends decoding with
      // UnknownFieldException.
      decoderIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decoderIndex) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> callback = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        1 -> publicToken = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        // The metadata slot is passed as the previous value for a repeated key.
        2 -> metadata = compositeDecoder.decodeNullableSerializableElement(descriptor, decoderIndex, `SinkResultMetadataDto$$serializer`, metadata)
        else -> throw UnknownFieldException(decoderIndex)
      }
    }
    // Called only after DECODE_DONE, so the whole object has been read.
    compositeDecoder.endStructure(descriptor)
    // Fields absent from the input keep their default values
    return SinkResultDto(
      callback = callback ?: "",
      publicToken = publicToken ?: "",
      metadata = metadata
    )
  }

  override fun serialize(encoder: Encoder, value: SinkResultDto) {
    val descriptor1 = descriptor
    // Each element is written when the encoder asks for defaults or the value differs from its
    // default. For example, callback "c", publicToken "" and metadata null writes only callback
    // when defaults are declined.
    val compositeEncoder = encoder.beginStructure(descriptor1)

    // region: Defaults codegen
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 0) || value.callback != "") {
      compositeEncoder.encodeStringElement(descriptor1, 0, value.callback)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 1) || value.publicToken != "") {
      compositeEncoder.encodeStringElement(descriptor1, 1, value.publicToken)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 2) || value.metadata != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor1, 2, `SinkResultMetadataDto$$serializer`, value.metadata)
    }
    // endregion
    compositeEncoder.endStructure(descriptor1)
  }

  /**
   * SinkResultDto is not generic, so no type-argument serializers exist.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return EmptySerializers.EMPTY_SERIALIZER_ARRAY
  }
}
