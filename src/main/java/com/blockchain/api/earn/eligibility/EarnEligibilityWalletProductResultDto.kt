/*
 * Result counterpart to the request body, with the same check, deposit and withdraw shape.
 */
package com.blockchain.api.earn.eligibility

import kotlinx.serialization.Serializable

/**
 * Null defaults let a response leave out any of the three parts.
 */
@Serializable
data class EarnEligibilityWalletProductResultDto(
    val check: EarnEligibilityCheckResultDto? = null,
    val deposit: EarnEligibilityDirectionResultDto? = null,
    val withdraw: EarnEligibilityDirectionResultDto? = null
)
