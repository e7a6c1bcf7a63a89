/*
 * Models what the enter-amount button shows: a Default state that wraps a ButtonState for preview
 * or for approval of a ticker, or one Error case.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.componentlib.button.ButtonState

sealed interface LoanEnterAmountButtonState {
    sealed interface Default : LoanEnterAmountButtonState {
        val state: ButtonState

        data class Preview(
            override val state: ButtonState,
        ) : Default

        data class Approve(
            override val state: ButtonState,
            val ticker: String,
        ) : Default
    }

    /**
     * Error cases carry no ButtonState, and DepositForCollateral is the only one with data.
     */
    sealed interface Error : LoanEnterAmountButtonState {
        data object Generic : Error
        data object InsufficientLiquidity : Error
        data object CannotLoadSpendableBalance : Error
        data object AmountTooSmall : Error
        data class DepositForCollateral(
            val ticker: String,
        ) : Error
    }
}
