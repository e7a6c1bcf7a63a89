/*
 * Holds the state of the enter-amount step of a trading deposit: the amount, the selected input
 * currency, the raw user text, an optional exchange rate, the source account, the network, any
 * running operation and the built transaction. Its getters derive the selected amount and currency
 * and whether submission is allowed.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.predictions.domain.deposit.TradingDepositTransaction
import info.blockchain.balance.CoinNetwork
import info.blockchain.balance.Currency
import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

data class TradingDepositEnterAmountModelState(
    val depositAmount: TradingDepositAmount,
    val selectedInput: InputCurrency = InputCurrency.Currency1,
    val userAmountInput: String = "",

    val exchangeRate: ExchangeRate? = null,

    val sourceAccount: SingleAccount,

    val selectedNetwork: CoinNetwork,

    val operationInProgress: OperationInProgress,

    val transaction: TradingDepositTransaction? = null
) : ModelState {
    /**
     * Currency1 reads the fiat amount and Currency2 the crypto amount; a null fiat amount throws
     * IllegalStateException through error instead of returning.
     */
    fun amountOfInput(currency: InputCurrency): Money = when (currency) {
        InputCurrency.Currency1 -> depositAmount.fiatAmount ?: error("Fiat amount should not be missing")
        InputCurrency.Currency2 -> depositAmount.cryptoAmount
    }

    /**
     * This is false while any operation other than NONE runs, and false before a transaction
     * exists because the null falls back to false.
     */
    val txCanBeSubmitted: Boolean
        get() = operationInProgress == OperationInProgress.NONE &&
            transaction?.canBeExecuted ?: false

    val selectedCurrencyInput: Currency
        get() = when (selectedInput) {
            InputCurrency.Currency1 -> depositAmount.fiatAmount?.currency
                ?: error("Fiat amount should not be missing")
            InputCurrency.Currency2 -> depositAmount.cryptoAmount.currency
        }
}
