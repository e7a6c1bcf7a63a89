package com.blockchain.lending.presentation.loan.balance.list

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface LoansIntent : Intent<LoansModelState> {
    data object BorrowClicked : LoansIntent
    data object LoadData : LoansIntent
}
