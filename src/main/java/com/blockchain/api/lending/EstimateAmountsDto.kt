/*
 * Decoded lending estimate; three JSON keys map onto shorter property names through SerialName.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only error has a default, so it is the only key the JSON may leave out.
 */
@Serializable
data class EstimateAmountsDto(
    val collateralAmount: String,
    @SerialName("estimatedBorrowAmount")
    val borrowAmount: String,
    @SerialName("borrowTokenWithdrawalFee")
    val borrowFee: BorrowTokenWithdrawalFeeDto,
    @SerialName("trancheLtvPercent")
    val loanToValuePercent: Double,
    val interestFee: InterestFeeDto,
    val error: String? = null
)
