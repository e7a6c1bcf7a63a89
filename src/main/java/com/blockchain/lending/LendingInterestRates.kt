package com.blockchain.lending

/**
 * The interest rates of a loan in percent: the one it pays, the standard one, and the
 * preferential one for a low LTV.
 */
data class LendingInterestRates(
    val rate: Double,
    val defaultRate: Double,
    val preferentialRate: Double?,
    /** The LTV (in percent) at or under which [preferentialRate] applies, where known. */
    val preferentialLtvThreshold: Double? = null
)

/** A lower rate for accounts whose LTV stays at or under [ltvThreshold]. */
data class LendingPreferentialRate(
    val rate: Double,
    val ltvThreshold: Double
)

/** A rate a principal asset can be borrowed at. */
data class LoanInterestRate(val rate: Double)
