package com.blockchain.api.lending

import kotlinx.serialization.Serializable

/**
 * A custodial loan: its principal and interest in the borrowed asset, and its yearly rate in
 * percent.
 */
@Serializable
data class LendingLoanDto(
    val id: String,
    val state: String,
    val originalPrincipal: LendingAmountDto,
    val outstandingPrincipal: LendingAmountDto,
    val outstandingInterest: LendingAmountDto,
    val outstandingBalance: LendingAmountDto,
    val totalOutstandingBalance: LendingAmountDto,
    val totalInterestAccrued: LendingAmountDto,
    val maxEarlyRepaymentFee: LendingAmountDto,
    val interestRate: Double,
    val defaultRate: Double? = null,
    val preferentialRate: Double? = null,
    val daysSinceLastBorrowing: Int = 0
)
