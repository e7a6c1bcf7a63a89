/*
 * Decodes a titled list of referral stat items; absent fields become an empty title or list.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralHubReferralsDto(
    @SerialName("title")
    val title: String = "",
    @SerialName("items")
    val items: List<ReferralHubStatItemDto> = emptyList()
)
