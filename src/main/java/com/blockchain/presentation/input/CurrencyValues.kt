package com.blockchain.presentation.input

import com.blockchain.componentlib.control.CurrencyValue
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyType
import info.blockchain.balance.Money

/** The amount as a formatted input value, with its symbol. */
fun Money.toCurrencyValueFormatted(): CurrencyValue.Formatted = CurrencyValue.Formatted(toStringWithSymbol())

/** What the user typed in this currency: a fiat amount with its symbol, a crypto one with its ticker. */
fun Currency.toCurrencyValueInput(input: String, isError: Boolean = false): CurrencyValue.Input =
    if (type == CurrencyType.FIAT) {
        CurrencyValue.Input(input, symbol, isFiat = true, isError = isError)
    } else {
        CurrencyValue.Input(input, displayTicker, isFiat = false, isError = isError)
    }
