package com.blockchain.lending.presentation.loan.balance.detail

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

/**
 * Unlike LoanDetailModelState, there are no defaults, so every field must be passed explicitly.
 */
data class LoanDetailViewState(
    val loan: DataResource<LoanAccount>,
    val interestHistory: DataResource<LoanInterestHistory>,
    val activity: DataResource<List<LoanActivity>>
) : ViewState
