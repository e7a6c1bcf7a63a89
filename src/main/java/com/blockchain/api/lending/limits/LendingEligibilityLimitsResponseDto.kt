/*
 * Serializable eligibility-limits response whose results default to an empty list when the field
 * is absent.
 */
package com.blockchain.api.lending.limits

import com.blockchain.api.eligibilityaction.EligibilityResponse
import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsResponseDto(
    val results: List<LendingEligibilityLimitsResultDto> = emptyList()
) : EligibilityResponse
