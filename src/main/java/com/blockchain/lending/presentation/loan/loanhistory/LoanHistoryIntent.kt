/*
 * Lists the actions the loan history model accepts: first load, refresh, and picking one loan by
 * its id.
 */
package com.blockchain.lending.presentation.loan.loanhistory

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed interface LoanHistoryIntent : Intent<LoanHistoryModelState> {

    data object LoadData : LoanHistoryIntent

    data object Refresh : LoanHistoryIntent

    data class LoanClicked(val loanId: String) : LoanHistoryIntent
}
