/*
 * Models the repay button. Default variants carry a ButtonState, and Approve also holds a ticker.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.componentlib.button.ButtonState

sealed interface LoanRepayButtonState {
    sealed interface Default : LoanRepayButtonState {
        val state: ButtonState

        data class Approve(override val state: ButtonState, val ticker: String) : Default

        data class Preview(
            override val state: ButtonState
        ) : Default
    }

    /**
     * Error variants hold no ButtonState. Deposit errors name the asset ticker, and Expired and
     * Generic are single objects.
     */
    sealed interface Error : LoanRepayButtonState {
        data class DepositForBorrowedAmount(val ticker: String) : Error

        data class DepositForSendFees(val ticker: String) : Error

        data object Expired : Error

        data object Generic : Error
    }
}
