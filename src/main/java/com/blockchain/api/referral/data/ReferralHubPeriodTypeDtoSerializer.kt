/*
 * Encodes a period type as its enum name and decodes a string by exact name match, so an
 * unrecognized value becomes UNKNOWN rather than failing the whole decode.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ReferralHubPeriodTypeDtoSerializer : KSerializer<ReferralHubPeriodTypeDto> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ReferralHubPeriodTypeDto", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ReferralHubPeriodTypeDto {
        val string = decoder.decodeString()
        // UNKNOWN is skipped during matching, yet the literal "UNKNOWN" still falls to the
        // default; matching is case-sensitive, so "month" yields UNKNOWN.
        return ReferralHubPeriodTypeDto.values().find { type ->
            type != ReferralHubPeriodTypeDto.UNKNOWN && type.name == string
        } ?: ReferralHubPeriodTypeDto.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: ReferralHubPeriodTypeDto) {
        encoder.encodeString(value.name)
    }
}
