/*
 * Serializable per-asset lending eligibility; omitted flags decode as null, and omitted reasons
 * decode as an empty list.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityAssetItemDto(
    val assetId: String,
    val eligible: Boolean? = null,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList()
)
