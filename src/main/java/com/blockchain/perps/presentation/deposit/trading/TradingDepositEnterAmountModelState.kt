/*
 * Holds the deposit screen's model state: the amount in fiat and crypto, which side the user is
 * typing into, the raw typed text, the rate, the source account, any running operation and the
 * composed transaction. Helpers map the selected side to its amount or currency. Currency1 is the
 * fiat amount and Currency2 the crypto amount.
 */
package com.blockchain.perps.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.perps.domain.deposit.TradingDepositTransaction
import com.blockchain.perps.presentation.viewmodel.OperationInProgress
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class TradingDepositEnterAmountModelState(
    val depositAmount: TradingDepositAmount,
    val selectedInput: InputCurrency = InputCurrency.Currency1,
    val userAmountInput: String = "",
    val exchangeRate: ExchangeRate? = null,
    val sourceAccount: SingleAccount,
    val operationInProgress: OperationInProgress,
    val transaction: TradingDepositTransaction? = null
) : ModelState {
    /**
     * Throws IllegalStateException when Currency1 is asked for but the fiat amount is null. The
     * crypto side is never null.
     */
    fun amountOfInput(currency: InputCurrency): Money = when (currency) {
        InputCurrency.Currency1 -> depositAmount.fiatAmount ?: error("Fiat amount should not be missing")
        InputCurrency.Currency2 -> depositAmount.cryptoAmount
    }

    /**
     * Follows the same mapping as amountOfInput and fails the same way when the fiat amount is
     * missing.
     */
    val selectedCurrencyInput: Currency
        get() = when (selectedInput) {
            InputCurrency.Currency1 -> depositAmount.fiatAmount?.currency
                ?: error("Fiat amount should not be missing")
            InputCurrency.Currency2 -> depositAmount.cryptoAmount.currency
        }

    /**
     * True only when nothing is in progress and a transaction exists that reports it can be
     * executed. A null transaction gives false.
     */
    val txCanBeSubmitted: Boolean
        get() = operationInProgress == OperationInProgress.NONE && transaction?.canBeExecuted == true
}
