/*
 * Serializable pair of borrow and repay results sharing one direction type; absent fields decode
 * as null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsLoanResultDto(
    val borrow: LendingEligibilityLimitsDirectionResultDto? = null,
    val repay: LendingEligibilityLimitsDirectionResultDto? = null
)
