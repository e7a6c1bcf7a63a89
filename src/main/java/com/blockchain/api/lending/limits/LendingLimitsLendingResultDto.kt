/*
 * Serializable result with the same shape as the request; absent collateral or loan decodes as
 * null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsLendingResultDto(
    val collateral: LendingLimitsCollateralResultDto? = null,
    val loan: LendingLimitsLoanResultDto? = null
)
