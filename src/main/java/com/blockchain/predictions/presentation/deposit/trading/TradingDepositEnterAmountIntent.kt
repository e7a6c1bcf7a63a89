/*
 * Declares the intents for the trading deposit enter-amount model state. Two of them override
 * isValidFor so they are processed only when the state allows.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.componentlib.keyboard.KeyboardButton

import info.blockchain.balance.CoinNetwork

sealed interface TradingDepositEnterAmountIntent : Intent<TradingDepositEnterAmountModelState> {

    data object LoadData : TradingDepositEnterAmountIntent

    data class KeyboardClick(
        val button: KeyboardButton
    ) : TradingDepositEnterAmountIntent {
        /**
         * Keypad presses are accepted only while no operation is in progress, so input is ignored
         * during one.
         */
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean =
            state.operationInProgress == OperationInProgress.NONE
    }

    data class AccountUpdated(
        val account: SingleAccount,
        val network: CoinNetwork
    ) : TradingDepositEnterAmountIntent

    data object ConfirmDeposit : TradingDepositEnterAmountIntent {
        /**
         * Confirming is accepted only once the state reports that the transaction can be
         * submitted.
         */
        override fun isValidFor(state: TradingDepositEnterAmountModelState): Boolean =
            state.txCanBeSubmitted
    }

    data object FlipInputs : TradingDepositEnterAmountIntent

    data object Receive : TradingDepositEnterAmountIntent
}
