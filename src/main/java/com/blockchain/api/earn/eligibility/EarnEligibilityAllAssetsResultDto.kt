/*
 * Models an earn eligibility answer covering all assets as a kotlinx-serializable data class.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

/**
 * Only eligible is required when decoding; absent fields fall back to null or empty lists.
 */
@Serializable
data class EarnEligibilityAllAssetsResultDto(
    val eligible: Boolean,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList(),
    val legacyReason: EarnEligibilityLegacyReasonDto? = null,
    val ux: EarnEligibilityUxDto? = null,
    val items: List<EarnEligibilityAssetItemDto> = emptyList(),
)
