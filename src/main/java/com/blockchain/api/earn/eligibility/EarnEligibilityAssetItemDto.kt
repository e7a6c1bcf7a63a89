/*
 * Carries one asset's earn eligibility as serializable data.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

/**
 * Only assetId is required; missing fields default to null or an empty list.
 */
@Serializable
data class EarnEligibilityAssetItemDto(
    val assetId: String,
    val eligible: Boolean? = null,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList(),
    val legacyIneligibilityReason: String? = null,
    val ux: EarnEligibilityUxDto? = null,
)
