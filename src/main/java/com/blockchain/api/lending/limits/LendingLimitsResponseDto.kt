/*
 * Serializable eligibility response holding limit results; an absent results field decodes to an
 * empty list.
 */
package com.blockchain.api.lending.limits

import com.blockchain.api.eligibilityaction.EligibilityResponse
import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsResponseDto(
    val results: List<LendingLimitsResultDto> = emptyList()
) : EligibilityResponse
