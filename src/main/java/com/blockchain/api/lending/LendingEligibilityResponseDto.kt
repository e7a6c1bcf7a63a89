/*
 * Holds the decoded lending eligibility results; when the results field is absent, it decodes as
 * an empty list.
 */
package com.blockchain.api.lending

import com.blockchain.api.eligibilityaction.EligibilityResponse
import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityResponseDto(
    val results: List<LendingEligibilityActionResultDto> = emptyList()
) : EligibilityResponse
