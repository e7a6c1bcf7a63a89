/*
 * Holds the interest history screen's state: the loan and its interest list, each starting as
 * Loading, plus two paging flags that both start false.
 */
package com.blockchain.lending.presentation.loan.balance.interesthistory

import com.blockchain.lending.Loan
import com.blockchain.lending.LoanInterest

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class InterestHistoryModelState(
    val loan: DataResource<Loan> = DataResource.Loading,
    val interestHistory: DataResource<List<LoanInterest>> = DataResource.Loading,
    val isLoadingNextPage: Boolean = false,
    val hasReachedEnd: Boolean = false
) : ModelState
