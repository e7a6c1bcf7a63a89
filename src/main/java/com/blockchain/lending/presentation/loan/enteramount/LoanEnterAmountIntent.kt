/*
 * Defines the user actions for the loan enter-amount screen as one sealed set of intents over
 * LoanEnterAmountModelState. Several intents override isValidFor so that repeating what the state
 * already holds, such as reselecting the same input, account or loan term, is reported invalid.
 */
package com.blockchain.lending.presentation.loan.enteramount

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.lending.LendingType

internal sealed interface LoanEnterAmountIntent : Intent<LoanEnterAmountModelState> {

    data object LoadData : LoanEnterAmountIntent {
        /**
         * LoadData is valid only until configuration holds Data, so a loading, failed or unstarted
         * configuration allows a load while a loaded one blocks it.
         */
        override fun isValidFor(modelState: LoanEnterAmountModelState): Boolean =
            modelState.configuration !is DataResource.Data
    }

    data class PollForPendingAllowance(private val txId: String?) : LoanEnterAmountIntent

    data class InputSelected(val type: LendingType) : LoanEnterAmountIntent {
        override fun isValidFor(modelState: LoanEnterAmountModelState): Boolean =
            type != modelState.selectedInput
    }

    data object DepositForCollateral : LoanEnterAmountIntent

    data object SelectCollateralMaxBalance : LoanEnterAmountIntent

    data class CollateralAccountSelected(val id: String) : LoanEnterAmountIntent {
        override fun isValidFor(modelState: LoanEnterAmountModelState): Boolean =
            id != modelState.configuration.dataOrNull()?.collateral?.account?.account?.id
    }

    data class BorrowAccountSelected(val id: String) : LoanEnterAmountIntent {
        override fun isValidFor(modelState: LoanEnterAmountModelState): Boolean =
            id != modelState.configuration.dataOrNull()?.borrow?.account?.account?.id
    }

    data class KeyboardClick(val selection: KeyboardButton) : LoanEnterAmountIntent

    data object ClearInputSelection : LoanEnterAmountIntent

    data class TokenAllowance(val revoke: Boolean) : LoanEnterAmountIntent

    data object TokenAllowanceSuccessful : LoanEnterAmountIntent

    data class ChangeAccount(val type: LendingType) : LoanEnterAmountIntent

    data object CheckoutRequested : LoanEnterAmountIntent

    data class LoanTermSelected(val loanTerm: Long) : LoanEnterAmountIntent {
        /**
         * Equal terms, such as 12 against a selected 12, make this intent invalid.
         */
        override fun isValidFor(modelState: LoanEnterAmountModelState): Boolean =
            loanTerm != modelState.configuration.dataOrNull()?.loanSelectedTerm
    }
}
