package com.blockchain.presentation.extensions

import info.blockchain.balance.Money

/**
 * The amount as the user would type it: plain digits, no symbol, no grouping, no trailing zeros
 * ("10" for 10.00, "2.5" for 2.50).
 */
fun Money.toUserInput(): String = toBigDecimal().stripTrailingZeros().toPlainString()
