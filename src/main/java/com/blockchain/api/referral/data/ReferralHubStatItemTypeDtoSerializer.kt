/*
 * Converts the stat type to and from a bare string of its enum constant name, tolerating server
 * values the enum lacks.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ReferralHubStatItemTypeDtoSerializer : KSerializer<ReferralHubStatItemTypeDto> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ReferralHubStatItemTypeDto", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: ReferralHubStatItemTypeDto) {
        // Writes the constant name, the same text deserialize matches against.
        encoder.encodeString(value.name)
    }

    /**
     * Matching is exact and case-sensitive, so "currency" gives UNKNOWN while "CURRENCY" gives
     * CURRENCY; "UNKNOWN" also ends at UNKNOWN via the fallback.
     */
    override fun deserialize(decoder: Decoder): ReferralHubStatItemTypeDto {
        val unknownValue = ReferralHubStatItemTypeDto.UNKNOWN
        val enumValue = decoder.decodeString()

        // Unmatched names fall back to UNKNOWN
        return ReferralHubStatItemTypeDto.values()
            .filterNot { it == unknownValue }
            .firstOrNull { it.name == enumValue } ?: unknownValue
    }
}
