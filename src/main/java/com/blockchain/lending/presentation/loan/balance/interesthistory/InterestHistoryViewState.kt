/*
 * Holds what the interest history screen renders: the display-ready history resource and whether a
 * further page is loading.
 */
package com.blockchain.lending.presentation.loan.balance.interesthistory

import com.blockchain.lending.presentation.common.LendingHistory

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class InterestHistoryViewState(
    val interestHistory: DataResource<List<LendingHistory>>,
    val isLoadingNextPage: Boolean
) : ViewState
