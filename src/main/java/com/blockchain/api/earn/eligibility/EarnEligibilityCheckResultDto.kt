/*
 * Serializable eligibility result; when decoded input omits them, canBeEligible becomes null and
 * reasons an empty list.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

@Serializable
data class EarnEligibilityCheckResultDto(
    val eligible: Boolean,
    val canBeEligible: Boolean? = null,
    val reasons: List<String> = emptyList()
)
