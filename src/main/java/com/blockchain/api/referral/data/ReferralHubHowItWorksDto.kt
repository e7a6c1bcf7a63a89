/*
 * Models the referral hub's how-it-works section as decoded JSON, nesting one background image and
 * a list of steps.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty values instead of failing.
 */
@Serializable
data class ReferralHubHowItWorksDto(
    @SerialName("sectionTitle")
    val sectionTitle: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("subtitle")
    val subtitle: String = "",
    @SerialName("backgroundImage")
    val backgroundImage: ReferralHubImageDto = ReferralHubImageDto(),
    @SerialName("steps")
    val steps: List<ReferralHubStepDto> = emptyList()
)
