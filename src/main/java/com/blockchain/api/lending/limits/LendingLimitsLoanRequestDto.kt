/*
 * Serializable request with optional borrow and repay directions; absent fields decode as null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsLoanRequestDto(
    val borrow: LendingLimitsDirectionRequestDto? = null,
    val repay: LendingLimitsDirectionRequestDto? = null,
)
