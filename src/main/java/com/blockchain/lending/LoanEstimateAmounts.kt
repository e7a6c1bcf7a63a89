/*
 * Holds estimated collateral, borrow amount, fees, loan-to-value percent and a nullable error.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

data class LoanEstimateAmounts(
    val collateralAmount: Money,
    val borrowAmount: Money,
    val fees: LoanFees,
    val loanToValuePercent: Double,
    val error: EstimateAmountError?
)
