/*
 * Groups one tranche with its collateral and borrow inputs and the loan-to-value and interest
 * terms shown at checkout.
 */
package com.blockchain.lending.presentation.loan.checkout

import com.blockchain.lending.LendingTranche
import info.blockchain.balance.Money

data class LoanCheckoutConfiguration(
    val tranche: LendingTranche,
    val collateral: LoanCheckoutInput.Collateral,
    val borrow: LoanCheckoutInput.Borrow,
    val loanToValue: Double,
    val interestFee: Money,
    val interestApr: Double
)
