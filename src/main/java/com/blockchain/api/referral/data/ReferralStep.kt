/*
 * Decodes one referral step made of an icon URL and a title, both required.
 */
package com.blockchain.api.referral.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferralStep(
    val iconUrl: String,
    val title: String,
)
