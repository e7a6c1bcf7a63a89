package com.blockchain.api.selfcustody

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

/**
 * A transaction as the service built it, kept as the JSON it came in: it goes back unchanged, with
 * the signatures of its pre-images, to be pushed.
 */
@Serializable(with = RawTransactionSerializer::class)
data class RawTransaction(val json: JsonElement)

/** Reads and writes a [RawTransaction] as the bare JSON value it holds. */
object RawTransactionSerializer : KSerializer<RawTransaction> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: RawTransaction) =
        encoder.encodeSerializableValue(JsonElement.serializer(), value.json)

    override fun deserialize(decoder: Decoder): RawTransaction =
        RawTransaction(decoder.decodeSerializableValue(JsonElement.serializer()))
}
