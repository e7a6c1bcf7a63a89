/*
 * Converts SinkResultMetadataDto to and from a keyed structure with three optional elements:
 * link_session_id, institution and accounts. The serializer for accounts is not named here. It is
 * read from index 2 of SinkResultMetadataDto.childSerializers, and childSerializers, deserialize
 * and serialize all read that same entry, so they agree on it. Because that entry is loosely
 * typed, each use casts it to the list type the call needs.
 */
package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.SinkInstitutionDto
import com.pelleza.internal.SinkResultMetadataDto
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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
object `SinkResultMetadataDto$$serializer` : GeneratedSerializer<SinkResultMetadataDto> {
  /**
   * The count 3 must match the addElement calls.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.pelleza.internal.workflow.panes.data.SinkResultMetadataDto", this, 3).also {
      it.addElement("link_session_id", isOptional = true)
      it.addElement("institution", isOptional = true)
      it.addElement("accounts", isOptional = true)
    }

  /**
   * The third entry is the value held at index 2 of the companion's childSerializers, so the list
   * serializer is defined in one place.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      String.serializer(),
      `SinkInstitutionDto$$serializer`.nullable,
      SinkResultMetadataDto.childSerializers[2].value as KSerializer<*>
    )
  }

  /**
   * The suppression covers casting the shared accounts serializer to a List<Any> strategy, which
   * the compiler cannot check.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): SinkResultMetadataDto {
    var linkSessionId: String? = null
    var institution: SinkInstitutionDto? = null
    var accounts: List<Any>? = null;
    var decoderIndex: Int

    val compositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      decoderIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decoderIndex) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> linkSessionId = compositeDecoder.decodeStringElement(descriptor, decoderIndex)
        1 -> institution = compositeDecoder.decodeNullableSerializableElement(descriptor, decoderIndex, `SinkInstitutionDto$$serializer`, institution)
        // accounts is not nullable, so decodeSerializableElement is used. If the key is absent,
        // the slot stays null and becomes an empty list below.
        2 -> accounts = compositeDecoder.decodeSerializableElement(descriptor, decoderIndex, SinkResultMetadataDto.childSerializers[2].value as DeserializationStrategy<List<Any>>, accounts)
        else -> throw UnknownFieldException(decoderIndex)
      }
    }
    // Closing after DECODE_DONE lets the decoder finish the object before the slots are used.
    compositeDecoder.endStructure(descriptor)
    // Fields absent from the input keep their default values
    return SinkResultMetadataDto(
      linkSessionId = linkSessionId ?: "",
      institution = institution,
      accounts = accounts ?: emptyList()
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: SinkResultMetadataDto) {
    val descriptor1 = descriptor
    // Each element is written when the encoder asks for defaults or the value differs from its
    // default. accounts is compared by list equality, so any empty list counts as the default. For
    // example, linkSessionId "s", institution null and an empty accounts list writes only
    // link_session_id when defaults are declined.
    val compositeEncoder = encoder.beginStructure(descriptor1)

    // region: Defaults codegen
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 0) || value.linkSessionId != "") {
      compositeEncoder.encodeStringElement(descriptor1, 0, value.linkSessionId)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 1) || value.institution != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor1, 1, `SinkInstitutionDto$$serializer`, value.institution)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 2) || value.accounts != emptyList<Any>()) {
      compositeEncoder.encodeSerializableElement(descriptor1, 2, SinkResultMetadataDto.childSerializers[2].value as SerializationStrategy<Any>, value.accounts)
    }
    // endregion
    compositeEncoder.endStructure(descriptor1)
  }

  /**
   * SinkResultMetadataDto has no type parameters, so this array is empty.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return EmptySerializers.EMPTY_SERIALIZER_ARRAY
  }
}
