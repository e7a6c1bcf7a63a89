/*
 * Holds the state of the loan history screen as one immutable value. Tranche availability and the
 * loan list both start as Loading and isRefreshing starts false, so a new state shows loading
 * before any data arrives.
 */
package com.blockchain.lending.presentation.loan.loanhistory

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.DefiLoan
import com.blockchain.lending.presentation.loan.repay.RefreshForRemainingTime

data class LoanHistoryModelState(
    val isRefreshing: Boolean = false,
    val anyTranchesAvailable: DataResource<Boolean> = DataResource.Loading,
    val loans: DataResource<List<DefiLoan>> = DataResource.Loading,
    val refreshForRemainingTime: RefreshForRemainingTime = RefreshForRemainingTime()
) : ModelState
