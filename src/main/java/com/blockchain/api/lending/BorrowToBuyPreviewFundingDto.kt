/*
 * Serializable funding split holding two lending amounts: fromBalance and loanAmount.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyPreviewFundingDto(
    val fromBalance: LendingAmountDto,
    val loanAmount: LendingAmountDto
)
