/*
 * Converts PaneDto to and from a keyed structure through kotlinx.serialization. It uses five
 * optional elements, whose snake_case names map to the Kotlin properties. The descriptor fixes
 * element indices 0 to 4, and childSerializers, deserialize and serialize all depend on that
 * order. Nested headless_o_auth and sink values are passed to their own serializer objects.
 */
package com.pelleza.internal.workflow.panes.data

import com.pelleza.internal.HeadlessOAuthDto
import com.pelleza.internal.PaneDto
import com.pelleza.internal.SinkDto
import com.pelleza.internal.workflow.model.`HeadlessOAuthDto$$serializer`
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
object `PaneDto$$serializer` : GeneratedSerializer<PaneDto> {
  /**
   * Passing this lets the descriptor get element types from childSerializers. The count 5 must
   * equal the number of addElement calls. Because every element is optional, any of them may be
   * missing from the input.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.pelleza.internal.workflow.panes.data.PaneDto", this, 5).also {
      it.addElement("id", isOptional = true)
      it.addElement("short_description", isOptional = true)
      it.addElement("headless_o_auth", isOptional = true)
      it.addElement("pane_node_id", isOptional = true)
      it.addElement("sink", isOptional = true)
    }

  /**
   * Entry i must be the serializer for descriptor element i. id and short_description are non-null
   * strings, and the other three accept null.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      String.serializer(),
      String.serializer(),
      `HeadlessOAuthDto$$serializer`.nullable,
      String.serializer().nullable,
      `SinkDto$$serializer`.nullable
    )
  }

  override fun deserialize(decoder: Decoder): PaneDto {
    var id: String? = null
    var shortDescription: String? = null
    var headlessOAuth: HeadlessOAuthDto? = null
    var paneNodeId: String? = null
    var sink: SinkDto? = null
    var index: Int

    val compositeDecoder = decoder.beginStructure(descriptor)
    while (true) {
      // Indices arrive in input order, not descriptor order, and a key that appears twice
      // overwrites the earlier slot.
      index = compositeDecoder.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> id = compositeDecoder.decodeStringElement(descriptor, index)
        1 -> shortDescription = compositeDecoder.decodeStringElement(descriptor, index)
        // The current slot is passed as the previous value for this element, so a repeated key is
        // decoded with the earlier result available.
        2 -> headlessOAuth = compositeDecoder.decodeNullableSerializableElement(descriptor, index, `HeadlessOAuthDto$$serializer`, headlessOAuth)
        3 -> paneNodeId = compositeDecoder.decodeNullableSerializableElement(descriptor, index, String.serializer(), paneNodeId)
        4 -> sink = compositeDecoder.decodeNullableSerializableElement(descriptor, index, `SinkDto$$serializer`, sink)
        else -> throw UnknownFieldException(index)
      }
    }
    // The loop must end with DECODE_DONE before endStructure is called, so the decoder has
    // consumed the whole object before PaneDto is built.
    compositeDecoder.endStructure(descriptor)
    // Fields absent from the input keep their default values
    return PaneDto(
      id = id ?: "",
      shortDescription = shortDescription ?: "",
      headlessOAuth = headlessOAuth,
      paneNodeId = paneNodeId,
      sink = sink
    )
  }

  override fun serialize(encoder: Encoder, value: PaneDto) {
    val descriptor1 = descriptor
    // Each element below is written only when the encoder asks for defaults or the value differs
    // from its default, which is "" for strings and null otherwise. For example, a pane with id
    // "p1" and everything else at default writes only id when defaults are declined. Decoding that
    // output gives back an equal PaneDto.
    val compositeEncoder = encoder.beginStructure(descriptor1)

    // region: Defaults codegen
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 0) || value.id != "") {
      compositeEncoder.encodeStringElement(descriptor1, 0, value.id)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 1) || value.shortDescription != "") {
      compositeEncoder.encodeStringElement(descriptor1, 1, value.shortDescription)
    }
    if (compositeEncoder.shouldEncodeElementDefault(
        descriptor1,
        2
      ) || value.headlessOAuth != null
    ) {
      compositeEncoder.encodeNullableSerializableElement(
        descriptor1,
        2,
        `HeadlessOAuthDto$$serializer`,
        value.headlessOAuth
      )
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 3) || value.paneNodeId != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor1, 3, String.serializer(), value.paneNodeId)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor1, 4) || value.sink != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor1, 4, `SinkDto$$serializer`, value.sink)
    }
    // endregion
    compositeEncoder.endStructure(descriptor1)
  }

  /**
   * PaneDto has no type parameters, so there are no type-argument serializers to report.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return EmptySerializers.EMPTY_SERIALIZER_ARRAY
  }
}
