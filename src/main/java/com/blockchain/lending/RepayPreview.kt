/*
 * Data class whose read-only properties hold a repayment preview's money amounts, one interest
 * rate and optional LendingInterestRates.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

data class RepayPreview(
    val earlyRepaymentFee: Money,
    val outstandingBalance: Money,
    val outstandingInterest: Money,
    val outstandingPrincipal: Money,
    val paidInterests: Money,
    val returnedPrincipal: Money,
    val interestRate: Double,
    val interestRates: LendingInterestRates?
)
