/*
 * Describes a borrowable currency with its available interest rates and maximum borrowable amount.
 */
package com.blockchain.lending

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

data class LoanAsset(
    val currency: Currency,
    val availableRates: List<LoanInterestRate>,
    val maxToBorrow: Money
)
