package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.DefiLoan

/** The time left until the loan expires (negative once past due). */
fun DefiLoan.getRemainingTimeMillis(): Long = expirationDate.timeInMillis - System.currentTimeMillis()
