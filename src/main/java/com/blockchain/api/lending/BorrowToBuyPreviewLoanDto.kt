/*
 * Serializable loan terms listing collateral amounts, with interestRate as Double while yourLtv
 * and repayment stay strings.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyPreviewLoanDto(
    val collaterals: List<LendingAmountDto>,
    val yourLtv: String,
    val interestRate: Double,
    val repayment: String,
    val earlyRepaymentFeeExempt: Boolean
)
