/*
 * Pairs an amount and maturity with base and boost rates, start and maturity instants, and the
 * estimated interest and total.
 */
package com.blockchain.savings

import info.blockchain.balance.Money
import java.time.Instant

data class FixedTermSavingsPreview(
    val amount: Money,
    val maturity: FixedTermSavingsMaturity,
    val boostRatePercent: Double,
    val ratePercent: Double,
    val startDate: Instant,
    val maturityDate: Instant,
    val estimatedInterest: Money,
    val estimatedTotal: Money
)
