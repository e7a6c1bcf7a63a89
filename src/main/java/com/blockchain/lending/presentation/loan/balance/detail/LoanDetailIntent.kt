package com.blockchain.lending.presentation.loan.balance.detail

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface LoanDetailIntent : Intent<LoanDetailModelState> {
    data object Repay : LoanDetailIntent
    data object Borrow : LoanDetailIntent
    data object LoadData : LoanDetailIntent
}
