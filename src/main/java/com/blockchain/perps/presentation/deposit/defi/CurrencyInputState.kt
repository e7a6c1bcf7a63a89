/*
 * Amount input holding either one crypto value or a fiat and crypto pair, each reporting which
 * currency slot is active.
 */
package com.blockchain.perps.presentation.deposit.defi

import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency

sealed class CurrencyInputState {
    abstract val selectedCurrency: InputCurrency

    data class SingleCurrency(val cryptoAmount: CurrencyValue.Input) : CurrencyInputState() {
        /**
         * A lone crypto amount always reports Currency2 as selected; it is not stored.
         */
        override val selectedCurrency: InputCurrency
            get() = InputCurrency.Currency2
    }

    data class DualCurrency(
        val fiatAmount: CurrencyValue,
        val cryptoAmount: CurrencyValue,
        override val selectedCurrency: InputCurrency
    ) : CurrencyInputState()
}
