/*
 * Models the referral hub payload for kotlinx.serialization: display currency, invitation text,
 * and nested earnings, referrals, how-it-works and help sections.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the input decodes to an empty string or a
 * default nested object.
 */
@Serializable
data class ReferralHubDto(
    @SerialName("displayCurrency")
    val displayCurrency: String = "",
    @SerialName("invitationMessage")
    val invitationMessage: String = "",
    @SerialName("earnings")
    val earnings: ReferralHubEarningsDto = ReferralHubEarningsDto(),
    @SerialName("referrals")
    val referrals: ReferralHubReferralsDto = ReferralHubReferralsDto(),
    @SerialName("howItWorks")
    val howItWorks: ReferralHubHowItWorksDto = ReferralHubHowItWorksDto(),
    @SerialName("help")
    val help: ReferralHubHelpDto = ReferralHubHelpDto()
)
