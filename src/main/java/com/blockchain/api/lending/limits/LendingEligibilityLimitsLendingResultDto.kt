/*
 * Serializable pair of collateral and loan results; a field missing from decoded input becomes
 * null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLimitsLendingResultDto(
    val collateral: LendingEligibilityLimitsCollateralResultDto? = null,
    val loan: LendingEligibilityLimitsLoanResultDto? = null
)
