/*
 * Lists the screens the loan history can open: repaying a loan by its id, or a repayment already
 * in progress.
 */
package com.blockchain.lending.presentation.loan.loanhistory

import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import info.blockchain.balance.Currency

sealed interface LoanHistoryNavigation : NavigationEvent {
    data class RepayLoan(val loanId: String) : LoanHistoryNavigation

    data class RepaymentInProgress(
        val currency: Currency,
        val explorerUrl: String?
    ) : LoanHistoryNavigation
}
