/*
 * Holds the lending dashboard's summary figures, which toKeyInfoData builds from a LendingConfig:
 * currencies, LTV limits, rates, tier flags and borrow limits.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.lending.LendingLimits
import info.blockchain.balance.Currency

data class LendingKeyInfoData(
    val loanCurrencies: List<Currency>,
    val collateralCurrencies: List<Currency>,
    val initialLtv: Double,
    val liquidationLtv: Double,
    val lowestInterestRate: Double?,
    val variableInterestRate: Double?,
    val hasMultipleInterestRates: Boolean,
    val hasLoanSizeTiers: Boolean,
    val optimizedRate: Double?,
    val optimizedRateLtvThreshold: Double?,
    val borrowLimits: LendingLimits,
) {
    /**
     * True whenever any preferential rate exists, even when its LTV threshold is null.
     */
    val hasTieredRates: Boolean
        get() = optimizedRate != null
}
