/*
 * Serializable request with optional borrow and repay parts, each null when left out.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLoanRequestDto(
    val borrow: LendingEligibilityLoanDirectionRequestDto? = null,
    val repay: LendingEligibilityDirectionRequestDto? = null
)
