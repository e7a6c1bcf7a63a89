/*
 * Serializable holder of optional collateral and loan request parts; missing fields decode as
 * null.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class LendingEligibilityLendingRequestDto(
    val collateral: LendingEligibilityCollateralRequestDto? = null,
    val loan: LendingEligibilityLoanRequestDto? = null
)
