/*
 * Serializable holder of optional collateral and loan result parts; each defaults to null when
 * absent.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLendingResultDto(
    val collateral: LendingEligibilityCollateralResultDto? = null,
    val loan: LendingEligibilityLoanResultDto? = null
)
