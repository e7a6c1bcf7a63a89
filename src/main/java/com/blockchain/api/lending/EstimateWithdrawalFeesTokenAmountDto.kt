/*
 * Decodes a withdrawal fee estimate: a token amount, the fee token's details and the fee amount.
 */
package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both amounts are kept as strings, not parsed as numbers.
 */
@Serializable
data class EstimateWithdrawalFeesTokenAmountDto(
    @SerialName("tokenAmount")
    val tokenAmount: String,
    @SerialName("withdrawalFeeToken")
    val withdrawalToken: EstimateWithdrawalFeesTokenDto,
    @SerialName("withdrawalFeeTokenAmount")
    val feeAmount: String
)
