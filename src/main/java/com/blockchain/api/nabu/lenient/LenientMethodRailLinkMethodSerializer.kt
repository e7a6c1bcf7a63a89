/*
 * Reads and writes a nullable MethodRail.LinkMethod as its string value. A JSON null, or any
 * string that matches no entry, becomes null instead of causing an error.
 */
package com.blockchain.api.nabu.lenient

import com.blockchain.api.nabu.generated.model.MethodRail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LenientMethodRailLinkMethodSerializer : KSerializer<MethodRail.LinkMethod?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("MethodRail.LinkMethod", PrimitiveKind.STRING).nullable

    override fun deserialize(decoder: Decoder): MethodRail.LinkMethod? {
        // This consumes the null marker first, so decodeString is never called on a null token.
        if (!decoder.decodeNotNullMark()) return null

        val inb = decoder.decodeString()
        // Matching is exact and case-sensitive. An unmatched string returns null instead of
        // throwing.
        val value = MethodRail.LinkMethod.entries.firstOrNull { it.value == inb }
        return value
    }

    override fun serialize(encoder: Encoder, value: MethodRail.LinkMethod?) {
        value?.let{
            encoder.encodeString(value.value)
        } ?: run {
            encoder.encodeNull()
        }
    }
}
