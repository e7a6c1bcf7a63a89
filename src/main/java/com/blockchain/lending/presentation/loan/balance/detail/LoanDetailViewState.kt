/*
 * Holds what the loan detail screen renders: like LoanDetailModelState, but interest history and
 * activity are lists of LendingHistory instead of domain records.
 */
package com.blockchain.lending.presentation.loan.balance.detail

import com.blockchain.lending.Loan
import com.blockchain.lending.presentation.common.LendingHistory

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class LoanDetailViewState(
    val loan: DataResource<Loan>,
    val interestHistory: DataResource<List<LendingHistory>>,
    val activity: DataResource<List<LendingHistory>>
) : ViewState
