package com.blockchain.predictions.data

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

// The currency is always the one the caller passes in. The function names do not fix it.

/**
 * Parses the string as a major-unit amount in the given currency, or returns null when it is not a number.
 */
fun String?.toUsdMoney(fiatCurrency: FiatCurrency): Money? =
    this?.toBigDecimalOrNull()?.let { Money.fromMajor(fiatCurrency, it) }

/**
 * Null or non-numeric input gives zero in the given currency instead of null. For example,
 * "abc" gives 0.
 */
fun String?.toUsdMoneyOrZero(fiatCurrency: FiatCurrency): Money =
    toUsdMoney(fiatCurrency) ?: Money.zero(fiatCurrency)
