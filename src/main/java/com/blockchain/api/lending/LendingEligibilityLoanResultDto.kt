/*
 * Serializable result with borrow and repay parts, each defaulting to null when the payload omits
 * it.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLoanResultDto(
    val borrow: LendingEligibilityLoanDirectionResultDto? = null,
    val repay: LendingEligibilityDirectionResultDto? = null
)
