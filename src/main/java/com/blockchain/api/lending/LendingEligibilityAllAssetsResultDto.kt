/*
 * Serializable eligibility result: an overall flag, the reasons behind it and per-asset items.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Only eligible must be present; a missing canBeEligible decodes to null, and missing lists decode
 * as empty.
 */
@Serializable
data class LendingEligibilityAllAssetsResultDto(
    val eligible: Boolean,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList(),
    val items: List<LendingEligibilityAssetItemDto> = emptyList()
)
