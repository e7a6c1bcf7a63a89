package com.blockchain.lending.presentation.loan.borrow.checkout

import com.blockchain.lending.LendingInterestRates

data class BorrowInterestRatesUi(
    val variableRate: Double,
    val optimizedRate: Double,
    val selectedTier: BorrowCheckoutRateTier,
    val ltvThresholdPercent: Double,
) {
    companion object {
        fun from(rates: LendingInterestRates, interestRate: Double): BorrowInterestRatesUi? {
            // Matches by exact Double equality, so a rate equal to neither tier returns null. If
            // both tiers hold the same rate, Optimized wins because it is checked first.
            val tier = when (interestRate) {
                rates.rateBelowLtv -> BorrowCheckoutRateTier.Optimized
                rates.rateAboveLtv -> BorrowCheckoutRateTier.Variable
                else -> return null
            }
            return BorrowInterestRatesUi(
                variableRate = rates.rateAboveLtv,
                optimizedRate = rates.rateBelowLtv,
                selectedTier = tier,
                ltvThresholdPercent = rates.ltvThreshold
            )
        }
    }
}
