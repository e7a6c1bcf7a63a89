package com.blockchain.lending.presentation.dashboard

/**
 * The account's LTV gauge: the margin-call and liquidation thresholds and the current LTV, in the
 * units the configuration and capacity give them (a fraction of 1, or a percentage).
 */
data class LtvUi(
    val marginCallLtv: Double,
    val liquidationLtv: Double,
    val currentLtv: Double
) {
    /** The current LTV in percent: a fraction 0.23 reads 23.0. */
    val currentLtvPercent: Double
        get() = if (currentLtv in 0.0..1.0) currentLtv * 100.0 else currentLtv
}
