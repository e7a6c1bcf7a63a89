/*
 * Converts SinkDto to and from a keyed structure through kotlinx.serialization, using five
 * optional elements. public_token and metadata_json are non-null strings that default to "".
 * result, error_json and events may be null and default to null. The result and events elements
 * are handed to their own serializers, and the SinkResultDto serializer in turn reaches
 * SinkResultMetadataDto. Element order in the descriptor drives the indices used by every method
 * below.
 */
package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.LinkEvents
import com.pelleza.internal.SinkDto
import com.pelleza.internal.SinkResultDto
import com.pelleza.internal.data.`LinkEventsDto$$serializer`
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
object `SinkDto$$serializer` : GeneratedSerializer<SinkDto> {
  /**
   * The count 5 must match the addElement calls. Element positions here are the indices decoded
   * and encoded below.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.pelleza.internal.workflow.panes.data.SinkDto", this, 5).also {
      it.addElement("result", isOptional = true)
      it.addElement("public_token", isOptional = true)
      it.addElement("error_json", isOptional = true)
      it.addElement("metadata_json", isOptional = true)
      it.addElement("events", isOptional = true)
    }

  /**
   * The order must follow the descriptor. error_json is wrapped as nullable, but metadata_json,
   * which is also a string, is not.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      `SinkResultDto$$serializer`.nullable,
      String.serializer(),
      String.serializer().nullable,
      String.serializer(),
      `LinkEventsDto$$serializer`.nullable
    )
  }

  override fun deserialize(decoder: Decoder): SinkDto {
    var result: SinkResultDto? = null
    var publicToken: String? = null
    var errorJson: String? = null
    var metadataJson: String? = null
    var events: LinkEvents? = null
    var decoderIndex: Int

    val compositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      // Elements can come in any order, and absent ones never show up here, which leaves their
      // slot null.
      decoderIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decoderIndex) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> result = compositeDecoder.decodeNullableSerializableElement(descriptor, decoderIndex, `SinkResultDto$$serializer`, result)
        1 -> publicToken = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        2 -> errorJson = compositeDecoder.decodeNullableSerializableElement(descriptor, decoderIndex, String.serializer(), errorJson)
        // metadata_json is read as a plain string, unlike error_json at index 2, which goes
        // through the nullable path.
        3 -> metadataJson = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        4 -> events = compositeDecoder.decodeNullableSerializableElement(descriptor, decoderIndex, `LinkEventsDto$$serializer`, events)
        else -> throw UnknownFieldException(decoderIndex)
      }
    }
    // Closing the structure after DECODE_DONE lets the decoder finish the object before SinkDto is
    // built from the slots.
    compositeDecoder.endStructure(descriptor)
    // Fields absent from the input keep their default values
    return SinkDto(
      result = result,
      publicToken = publicToken ?: "",
      errorJson = errorJson,
      metadataJson = metadataJson ?: "",
      events = events
    )
  }

  override fun serialize(encoder: Encoder, value: SinkDto) {
    val descriptor1 = descriptor
    // Each element is written when the encoder asks for defaults or the value differs from its
    // default. For example, publicToken "t", metadataJson "" and everything else null writes only
    // public_token when defaults are declined. Decoding that output restores metadataJson as ""
    // and the others as null.
    val compositeEncoder = encoder.beginStructure(descriptor1)

    // region: Defaults codegen
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 0) || value.result != null) {
      compositeEncoder
        .encodeNullableSerializableElement(descriptor1, 0, `SinkResultDto$$serializer`, value.result)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 1) || value.publicToken != "") {
      compositeEncoder.encodeStringElement(descriptor1, 1, value.publicToken)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 2) || value.errorJson != null) {
      compositeEncoder
        .encodeNullableSerializableElement(descriptor1, 2, String.serializer(), value.errorJson)
    }
    // An empty metadataJson counts as the default and is dropped, so the output never holds an
    // empty metadata_json unless defaults are requested.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 3) || value.metadataJson != "") {
      compositeEncoder.encodeStringElement(descriptor1, 3, value.metadataJson)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 4) || value.events != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor1, 4, `LinkEventsDto$$serializer`, value.events)
    }
    // endregion
    compositeEncoder.endStructure(descriptor1)
  }

  /**
   * SinkDto is not generic, so this array is always empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return EmptySerializers.EMPTY_SERIALIZER_ARRAY
  }
}
