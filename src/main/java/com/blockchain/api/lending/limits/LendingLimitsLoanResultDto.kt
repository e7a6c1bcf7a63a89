/*
 * Serializable result with the same shape as the request: borrow and repay parts, each null when
 * missing.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsLoanResultDto(
    val borrow: LendingLimitsDirectionResultDto? = null,
    val repay: LendingLimitsDirectionResultDto? = null,
)
