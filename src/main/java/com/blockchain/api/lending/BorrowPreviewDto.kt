/*
 * Holds a borrow preview as serializable data: outstanding principal, interest and balance
 * amounts, days since the last borrowing, an early-repayment fee flag, and rates.
 */
package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, properties that have defaults (both Ltv strings, defaultRate and
 * preferentialRate) may be missing from the input and take those defaults.
 */
@Serializable
data class BorrowPreviewDto(
    val id: String,
    val outstandingPrincipal: LendingAmountDto,
    val outstandingInterest: LendingAmountDto,
    val outstandingBalance: LendingAmountDto,
    val daysSinceLastBorrowing: Int,
    val earlyRepaymentFeeActive: Boolean,
    val interestRate: Double,
    val currentLtv: String = "",
    val newLtv: String = "",
    val defaultRate: Double? = null,
    val preferentialRate: PreferentialRateDto? = null
)
