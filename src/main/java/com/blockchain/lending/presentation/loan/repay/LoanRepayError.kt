package com.blockchain.lending.presentation.loan.repay

/** Why a loan cannot be repaid now; the highest [priority] decides the button. */
sealed class LoanRepayError(val priority: Int) {
    data object Expired : LoanRepayError(3)

    data class RepaymentInsufficientFunds(val ticker: String) : LoanRepayError(2)

    data class RepaymentNetworkFees(val ticker: String) : LoanRepayError(1)

    data object Generic : LoanRepayError(0)
}
