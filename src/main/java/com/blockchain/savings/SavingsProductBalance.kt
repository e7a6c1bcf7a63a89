/*
 * Holds one currency's savings balance; ratePercent is nullable, so a rate may be absent.
 */
package com.blockchain.savings

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class SavingsProductBalance(
    val currency: Currency,
    val totalBalance: Money,
    val ratePercent: Double?,
    val isEligibleToDeposit: Boolean,
)
