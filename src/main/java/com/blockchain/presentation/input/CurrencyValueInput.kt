package com.blockchain.presentation.input

import com.blockchain.componentlib.control.CurrencyValue
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyType

/** The text being typed as an input of this currency, with its symbol. */
fun Currency.toCurrencyValueInput(input: String, isError: Boolean = false): CurrencyValue.Input =
    CurrencyValue.Input(value = input, currencySymbol = symbol, isFiat = type == CurrencyType.FIAT, isError = isError)
