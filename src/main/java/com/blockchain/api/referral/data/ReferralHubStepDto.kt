/*
 * One referral hub step decoded from JSON; a missing title becomes empty.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralHubStepDto(
    @SerialName("title")
    val title: String = ""
)
