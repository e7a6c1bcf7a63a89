/*
 * Pairs a deposit's source and target currencies with their available balances; the fiat balance
 * may be null.
 */
package com.blockchain.markets.presentation.deposit

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class ExchangeCurrencies(
    val fromCurrency: Currency,
    val toCurrency: Currency,
    val availableCryptoBalance: Money,
    val availableFiatBalance: Money?
)
