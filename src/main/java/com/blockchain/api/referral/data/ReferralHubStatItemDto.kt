/*
 * One referral stat decoded from JSON, with its value kept as text; absent fields give "", "0" and
 * UNKNOWN.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralHubStatItemDto(
    @SerialName("title")
    val title: String = "",
    @SerialName("value")
    val value: String = "0",
    @SerialName("type")
    val type: ReferralHubStatItemTypeDto = ReferralHubStatItemTypeDto.UNKNOWN
)
