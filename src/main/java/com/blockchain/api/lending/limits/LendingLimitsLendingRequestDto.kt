/*
 * Serializable request with collateral and loan parts; a missing key decodes as null.
 */
package com.blockchain.api.lending.limits

import kotlinx.serialization.Serializable

@Serializable
data class LendingLimitsLendingRequestDto(
    val collateral: LendingLimitsCollateralRequestDto? = null,
    val loan: LendingLimitsLoanRequestDto? = null
)
