/*
 * Models deposit amount entry either as paired fiat and crypto values with a chosen currency, or
 * as crypto alone.
 */
package com.blockchain.markets.presentation.deposit

import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency

sealed class CurrencyInputState {
    abstract val selectedCurrency: InputCurrency

    data class DualCurrency(
        val fiatAmount: CurrencyValue,
        val cryptoAmount: CurrencyValue,
        override val selectedCurrency: InputCurrency,
    ) : CurrencyInputState()

    data class SingleCurrency(
        val cryptoAmount: CurrencyValue.Input,
    ) : CurrencyInputState() {
        /**
         * Fixed to Currency2, so selectedCurrency can be read the same way on both variants.
         */
        override val selectedCurrency: InputCurrency
            get() = InputCurrency.Currency2
    }
}
