/*
 * Models the amount-entry state for a trading deposit: either paired fiat and crypto amounts with
 * a selected input side, or a crypto amount alone.
 */
package com.blockchain.perps.presentation.deposit.trading

import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency

sealed class TradingDepositInputState {
    data class DualCurrency(
        val fiatAmount: CurrencyValue,
        val cryptoAmount: CurrencyValue,
        override val selectedCurrency: InputCurrency,
    ) : TradingDepositInputState()

    data class SingleCurrency(
        val cryptoAmount: CurrencyValue.Input,
    ) : TradingDepositInputState() {
        /**
         * With only one amount there is no side to choose, so the selection is fixed at Currency2
         * rather than stored.
         */
        override val selectedCurrency: InputCurrency
            get() = InputCurrency.Currency2
    }

    abstract val selectedCurrency: InputCurrency
}
