/*
 * Maps lending interest rates to the checkout's rate choice, recording both rates, the LTV
 * threshold and which tier the given rate matches.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.lending.LendingInterestRates

data class BorrowInterestRatesUi(
    val variableRate: Double,
    val optimizedRate: Double,
    val selectedTier: BorrowCheckoutRateTier,
    val ltvThresholdPercent: Double,
) {
    companion object {
        /**
         * Returns null if the preferential rate or its threshold is missing, or if interestRate
         * matches neither rate; e.g. preferential 5.0, default 8.0: 5.0 gives Optimized, 6.0 null.
         */
        fun from(rates: LendingInterestRates, interestRate: Double): BorrowInterestRatesUi? {
            val rateBelowLtv = rates.preferentialRate ?: return null
            val ltvThreshold = rates.preferentialLtvThreshold ?: return null
            // Exact Double match; the preferential rate is checked first, so equal rates give
            // Optimized.
            val tier = when (interestRate) {
                rateBelowLtv -> BorrowCheckoutRateTier.Optimized
                rates.defaultRate -> BorrowCheckoutRateTier.Variable
                else -> return null
            }
            return BorrowInterestRatesUi(
                variableRate = rates.defaultRate,
                optimizedRate = rateBelowLtv,
                selectedTier = tier,
                ltvThresholdPercent = ltvThreshold
            )
        }
    }
}
