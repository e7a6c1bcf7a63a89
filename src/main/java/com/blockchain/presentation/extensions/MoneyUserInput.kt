package com.blockchain.presentation.extensions

import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The amount as the user would type it: plain digits, the locale's decimal separator, no symbol,
 * no grouping, no trailing zeros ("10" for 10.00, "2.5" for 2.50, "2,5" where the separator is a comma).
 */
fun Money.toUserInput(): String = toBigDecimal().stripTrailingZeros().toPlainString()
    .replace('.', DecimalFormatSymbols(Locale.getDefault()).decimalSeparator)
