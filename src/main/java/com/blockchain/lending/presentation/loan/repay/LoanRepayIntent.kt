package com.blockchain.lending.presentation.loan.repay

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface LoanRepayIntent : Intent<LoanRepayModelState> {
    data object LoadData : LoanRepayIntent

    data object ChangeAccountRequested : LoanRepayIntent

    data class AccountChanged(val newId: String) : LoanRepayIntent

    data object ConfirmRepay : LoanRepayIntent

    /** Opens the approval of the repayment token to the tranche, or its revocation. */
    data class TokenAllowance(val revocation: Boolean) : LoanRepayIntent

    data object TokenAllowanceSuccessful : LoanRepayIntent

    data class PollForPendingAllowance(val transactionId: String?) : LoanRepayIntent

    data object DepositForBorrowedAmount : LoanRepayIntent

    data object DepositForBorrowRepaymentFees : LoanRepayIntent
}
