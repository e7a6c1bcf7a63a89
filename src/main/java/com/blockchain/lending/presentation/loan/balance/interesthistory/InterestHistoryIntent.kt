package com.blockchain.lending.presentation.loan.balance.interesthistory

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface InterestHistoryIntent : Intent<InterestHistoryModelState> {
    data object LoadNextPage : InterestHistoryIntent {
        // Rejects paging while a page request is in flight or after the last page. This way
        // repeated scroll events cannot start overlapping or empty loads.
        override fun isValidFor(modelState: InterestHistoryModelState): Boolean =
            !modelState.isLoadingNextPage && !modelState.hasReachedEnd
    }
}
