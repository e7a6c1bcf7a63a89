/*
 * Serializable eligibility check result; canBeEligible defaults to null and reasons default to an
 * empty list when omitted.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityCheckResultDto(
    val eligible: Boolean,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList()
)
