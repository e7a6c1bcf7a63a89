package com.blockchain.api.lending

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The fee, in the borrowed token, of withdrawing the borrowed amount to the borrower's chain. */
@Serializable
data class BorrowTokenWithdrawalFeeDto(
    @SerialName("withdrawalFeeTokenAmount")
    val feeAmount: String
)
