package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The hub's help section: its title and the link to the programme's help page. */
@Serializable
data class ReferralHubHelpDto(
    @SerialName("title")
    val title: String = "",
    @SerialName("url")
    val url: String = ""
)

/** An amount paid out in crypto: its value and currency. */
@Serializable
data class ReferralHubCryptoAmountDto(
    @SerialName("amount")
    val amount: String = "0",
    @SerialName("currency")
    val currency: String = ""
)

/** Whether the user may take part in the referral programme, and their own code when they may. */
@Serializable
data class ReferralEligibilityResponse(
    @SerialName("eligible")
    val eligible: Boolean,
    @SerialName("code")
    val code: String? = null,
    @SerialName("reward")
    val reward: String? = null
)

/** Whether the user was referred, and by which code. */
@Serializable
data class RefereeStatusDto(
    @SerialName("referred")
    val referred: Boolean,
    @SerialName("referralCode")
    val referralCode: String? = null
)

/** The steps of how the programme works. */
@Serializable
data class Steps(
    val steps: List<ReferralStep> = emptyList()
)
