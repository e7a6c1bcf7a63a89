/*
 * Defines the actions the deposit amount screen can send. Each action checks the model state to
 * decide whether it is handled. Key presses are accepted only while no operation is running.
 * Confirming is accepted only when the state says the transaction can be submitted. The other
 * actions use the default check from Intent.
 */
package com.blockchain.perps.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.perps.presentation.viewmodel.OperationInProgress

sealed interface TradingDepositEnterAmountIntent : Intent<TradingDepositEnterAmountModelState> {
    data object LoadData : TradingDepositEnterAmountIntent {
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean = super.isValidFor(state)
    }

    /**
     * Rejected while any operation is in progress, so the typed amount cannot change in the middle
     * of that operation.
     */
    data class KeyboardClick(val button: KeyboardButton) : TradingDepositEnterAmountIntent {
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean =
            state.operationInProgress == OperationInProgress.NONE
    }

    /**
     * Uses the state's txCanBeSubmitted check, so a missing or non-executable transaction blocks
     * confirming.
     */
    data object ConfirmDeposit : TradingDepositEnterAmountIntent {
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean = state.txCanBeSubmitted
    }

    data object FlipInputs : TradingDepositEnterAmountIntent {
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean = super.isValidFor(state)
    }

    data object Receive : TradingDepositEnterAmountIntent {
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean = super.isValidFor(state)
    }

    data class AccountUpdated(val account: SingleAccount) : TradingDepositEnterAmountIntent {
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean = super.isValidFor(state)
    }
}
