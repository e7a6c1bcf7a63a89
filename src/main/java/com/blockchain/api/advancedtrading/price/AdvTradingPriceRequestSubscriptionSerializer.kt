/*
 * Encodes a subscription action as a plain JSON string for the request's action field. The enum's
 * Serializable annotation attaches this serializer, so its output applies to both actions. It only
 * encodes; decoding throws.
 */
package com.blockchain.api.advancedtrading.price

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AdvTradingPriceRequestSubscriptionSerializer : KSerializer<AdvTradingPriceRequestSubscription> {
    override fun serialize(encoder: Encoder, value: AdvTradingPriceRequestSubscription) {
        // Writes the lowercase wire text, so Subscribe becomes "subscribe".
        encoder.encodeString(value.value)
    }

    /**
     * A primitive STRING kind matches what serialize writes. The getter builds a new descriptor on
     * each access.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(
            "AdvTradingPriceRequestSubscriptionSerializer", PrimitiveKind.STRING
        )

    override fun deserialize(decoder: Decoder): AdvTradingPriceRequestSubscription {
        // Any attempt to decode an action fails with IllegalStateException.
        throw IllegalStateException("no deserialization needed")
    }
}
