/*
 * Serializable borrow-to-buy eligibility reply; only the eligibility flag is required, and the
 * other fields default to null when absent.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

@Serializable
data class BorrowToBuyBorrowingPowerDto(
    val borrowToBuyEligible: Boolean,
    val borrowingPower: LendingAmountDto? = null,
    val currentHoldings: LendingAmountDto? = null,
    val buyingPower: LendingAmountDto? = null,
    val bannerVariant: String? = null,
)
