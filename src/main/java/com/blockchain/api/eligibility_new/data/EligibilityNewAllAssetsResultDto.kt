/*
 * Models an eligibility result covering all assets, decoded by kotlinx.serialization.
 */
package com.blockchain.api.eligibility_new.data

import kotlinx.serialization.Serializable

/**
 * Only eligible is required; absent lists decode as empty and other absent fields as null.
 */
@Serializable
data class EligibilityNewAllAssetsResultDto(
    val eligible: Boolean,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList(),
    val legacyReason: EligibilityNewLegacyReasonDto? = null,
    val ux: EligibilityNewUxDto? = null,
    val items: List<EligibilityNewAssetItemDto> = emptyList()
)
