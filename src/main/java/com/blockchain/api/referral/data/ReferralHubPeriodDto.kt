/*
 * Pairs an amount and label with a period type; absent keys decode as "0", UNKNOWN or empty text.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralHubPeriodDto(
    @SerialName("amount")
    val amount: String = "0",
    @SerialName("period")
    val period: ReferralHubPeriodTypeDto = ReferralHubPeriodTypeDto.UNKNOWN,
    @SerialName("label")
    val label: String = ""
)
