/*
 * Reads and writes MethodRail.Value as its string value. Any string that matches no entry is
 * mapped to UNKNOWN, so decoding does not fail.
 */
package com.blockchain.api.nabu.lenient

import com.blockchain.api.nabu.generated.model.MethodRail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LenientMethodRailValueSerializer : KSerializer<MethodRail.Value> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("MethodRail.Value", PrimitiveKind.STRING)

    /**
     * This expects a non-null string, because unlike the LinkMethod serializer it reads no null
     * marker.
     */
    override fun deserialize(decoder: Decoder): MethodRail.Value {
        val inb = decoder.decodeString()
        val value = MethodRail.Value.entries.firstOrNull { it.value == inb }
            ?: MethodRail.Value.UNKNOWN
        return value
    }

    override fun serialize(encoder: Encoder, value: MethodRail.Value) {
        // UNKNOWN is written as its own value, not as the unmatched string it came from.
        encoder.encodeString(value.value)
    }
}
