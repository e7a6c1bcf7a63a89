/*
 * Holds one asset's eligibility result for kotlinx serialization; only assetId must be given, and
 * every other field falls back to null or empty when absent.
 */
package com.blockchain.api.eligibility_new.data

import kotlinx.serialization.Serializable

@Serializable
data class EligibilityNewAssetItemDto(
    val assetId: String,
    val eligible: Boolean? = null,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList(),
    val legacyIneligibilityReason: String? = null,
    val ux: EligibilityNewUxDto? = null,
)
