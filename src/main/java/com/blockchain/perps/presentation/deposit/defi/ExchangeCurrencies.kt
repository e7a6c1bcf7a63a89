/*
 * Immutable value pairing a source and target currency with the available crypto balance and a
 * nullable fiat balance.
 */
package com.blockchain.perps.presentation.deposit.defi

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class ExchangeCurrencies(
    val fromCurrency: Currency,
    val toCurrency: Currency,
    val availableCryptoBalance: Money,
    val availableFiatBalance: Money?,
)
