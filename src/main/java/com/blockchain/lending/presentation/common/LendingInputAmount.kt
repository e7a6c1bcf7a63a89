/*
 * Represents an amount entered for lending: either crypto alone, or crypto and fiat values
 * together with the currency currently being typed.
 */
package com.blockchain.lending.presentation.common

import com.blockchain.componentlib.control.CurrencyValue
import com.blockchain.componentlib.control.InputCurrency

sealed interface LendingInputAmount {
    data class CryptoOnly(val cryptoValue: CurrencyValue.Input) : LendingInputAmount

    data class CryptoAndFiat(
        val cryptoValue: CurrencyValue,
        val fiatValue: CurrencyValue,
        val selectedInputCurrency: InputCurrency
    ) : LendingInputAmount
}
