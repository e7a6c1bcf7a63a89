/*
 * Serializable record of a borrow-to-buy order, its state and its amounts.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * Only requestId and state must be present when decoding; every other field defaults to null when
 * absent.
 */
@Serializable
data class BorrowToBuyOrderDto(
    val requestId: String,
    val state: String,
    val orderId: String? = null,
    val purchased: LendingAmountDto? = null,
    val borrowed: LendingAmountDto? = null,
    val interestRate: Double? = null,
    val loanId: String? = null,
    val collaterals: List<LendingAmountDto>? = null,
)
