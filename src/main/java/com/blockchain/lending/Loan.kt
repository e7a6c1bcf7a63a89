package com.blockchain.lending

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * A custodial loan: its principal and interest in the borrowed [currency], and the yearly
 * [interestRate] in percent.
 */
data class Loan(
    val id: String,
    val state: LoanState,
    val currency: Currency,
    val originalPrincipal: Money,
    val outstandingPrincipal: Money,
    val outstandingInterest: Money,
    val outstandingBalance: Money,
    val totalOutstandingBalance: Money,
    val totalInterestAccrued: Money,
    val maxEarlyRepaymentFee: Money,
    val interestRate: Double,
    val rates: LendingInterestRates? = null,
    /** Days since the loan was last drawn on; an early repayment fee applies under the threshold. */
    val daysSinceLastBorrowing: Int = 0
)
