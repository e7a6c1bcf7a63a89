package com.blockchain.lending

/** Which way an amount moves in the lending account: a loan taken or repaid, collateral posted or withdrawn. */
sealed interface LendingDirection {
    sealed interface Loan : LendingDirection {
        data object Borrow : Loan
        data object Repay : Loan
    }

    sealed interface Collateral : LendingDirection {
        data object Add : Collateral
        data object Remove : Collateral
    }
}
