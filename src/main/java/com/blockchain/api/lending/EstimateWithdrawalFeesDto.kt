/*
 * Pairs withdrawal fee estimates for the borrowed token and the collateral token.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class EstimateWithdrawalFeesDto(
    val borrowToken: EstimateWithdrawalFeesTokenAmountDto,
    val collateralToken: EstimateWithdrawalFeesTokenAmountDto
)
