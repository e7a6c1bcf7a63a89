package com.blockchain.lending.presentation.activity

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface LendingActivityIntent : Intent<LendingActivityModelState> {
    /** The next page of the history; ignored while one loads or after the last page. */
    data object LoadNextPage : LendingActivityIntent {
        override fun isValidFor(modelState: LendingActivityModelState): Boolean =
            !modelState.isLoadingNextPage && modelState.nextAfterId != null
    }
}
