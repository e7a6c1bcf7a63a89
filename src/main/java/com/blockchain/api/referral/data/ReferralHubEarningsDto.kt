/*
 * Earnings section of the referral hub, with a title, a total held as text, a list of periods and
 * the next payout.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent total decodes to "0" rather than an empty string.
 */
@Serializable
data class ReferralHubEarningsDto(
    @SerialName("title")
    val title: String = "",
    @SerialName("total")
    val total: String = "0",
    @SerialName("periods")
    val periods: List<ReferralHubPeriodDto> = emptyList(),
    @SerialName("nextPayout")
    val nextPayout: ReferralHubNextPayoutDto = ReferralHubNextPayoutDto()
)
