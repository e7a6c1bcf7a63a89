/*
 * Pairs a currency with its amount, which is held as text.
 */
package com.blockchain.advancedtrading.amount

import info.blockchain.balance.Currency

data class AdvTradingAmountUi(
    val currency: Currency,
    val amount: String
)
