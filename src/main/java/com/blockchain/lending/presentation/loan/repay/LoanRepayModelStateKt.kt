/*
 * Computes a loan's remaining lifetime in milliseconds as its expiration time minus the current
 * time, which turns negative once the loan has expired.
 */
@file:JvmName("LoanRepayModelStateKt")

package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.DefiLoan
import com.blockchain.utils.CurrentTimeProvider

val DefiLoan.Open.remainingTimeMillis: Long
    get() {
        return expirationDate.timeInMillis - CurrentTimeProvider.currentTimeMillis()
    }
