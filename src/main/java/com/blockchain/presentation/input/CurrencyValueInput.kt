package com.blockchain.presentation.input

import com.blockchain.componentlib.control.CurrencyValue
import info.blockchain.balance.Currency
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

/** What the user types in this currency, with its symbol (a fiat's sign, a crypto's ticker). */
fun Currency.toCurrencyValueInput(input: String): CurrencyValue.Input =
    if (this is FiatCurrency) CurrencyValue.Input(input, symbol, isFiat = true)
    else CurrencyValue.Input(input, displayTicker, isFiat = false)

/** The amount formatted with its symbol. */
fun Money.toCurrencyValueFormatted(): CurrencyValue.Formatted = CurrencyValue.Formatted(toStringWithSymbol())
