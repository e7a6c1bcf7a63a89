/*
 * Models the amount input either as a dual field holding fiat and crypto values plus the chosen
 * currency, or as a crypto-only input field.
 */
package com.blockchain.predictions.presentation.deposit.trading

import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency

sealed class TradingDepositInputState {
    abstract val selectedCurrency: InputCurrency

    data class DualCurrency(
        val fiatAmount: CurrencyValue,
        val cryptoAmount: CurrencyValue,
        override val selectedCurrency: InputCurrency
    ) : TradingDepositInputState()

    data class SingleCurrency(
        val cryptoAmount: CurrencyValue.Input
    ) : TradingDepositInputState() {
        /**
         * A single-currency input always reports Currency2, the crypto side.
         */
        override val selectedCurrency: InputCurrency
            get() = InputCurrency.Currency2
    }
}
