/*
 * Stat value kinds; names the serializer can't match decode as UNKNOWN.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable(ReferralHubStatItemTypeDtoSerializer::class)
enum class ReferralHubStatItemTypeDto {
    CURRENCY,
    NUMBER,
    UNKNOWN
}
