/*
 * Holds rate figures for the dashboard; both rates and the threshold may be null.
 */
package com.blockchain.lending.presentation.dashboard

data class LendingDashboardRates(
    val interestRate: Double?,
    val showFromPrefix: Boolean,
    val optimizedRate: Double?,
    val optimizedRateLtvThreshold: Double?,
    val hasLoanSizeTiers: Boolean
)
