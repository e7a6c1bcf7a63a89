/*
 * Period types; the custom serializer maps unmatched strings to UNKNOWN.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable(ReferralHubPeriodTypeDtoSerializer::class)
enum class ReferralHubPeriodTypeDto {
    MONTH,
    UNKNOWN
}
