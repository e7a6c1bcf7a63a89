/*
 * Records whether a loan term is offered and, if it is, whether it is selected.
 */
package com.blockchain.lending.presentation.loan.enteramount

sealed interface LoanTermState {
    data object Unavailable : LoanTermState

    data class Available(
        val selected: Boolean,
    ) : LoanTermState
}
