/*
 * Holds an early repayment fee with the days elapsed and the day threshold they are compared to.
 */
package com.blockchain.lending.presentation.loan.repay.checkout

import info.blockchain.balance.Money

data class EarlyRepaymentCheckoutUi(
    val fee: Money,
    val current: Int,
    val threshold: Int
)
