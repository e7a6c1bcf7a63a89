package com.blockchain.lending.presentation.loan.loanhistory

import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.data.map

data class LoanHistoryViewState(
    val allLoans: DataResource<Map<LoanStatusViewState, List<LoanViewState>>>,
    val isOriginateButtonVisible: Boolean,
    val ptrRefreshing: Boolean
) : ViewState {
    /** The first [max] loans, open ones first. */
    fun recentLoans(max: Int): DataResource<List<LoanViewState>> =
        allLoans.map { sections -> sections.values.flatten().take(max) }
}
