package com.blockchain.lending.presentation.dashboard.ltv

/** The account's LTV and the thresholds it is read against, as the LTV explainer shows them. */
internal data class Ltv(
    val current: Double,
    val liquidationLtv: Double,
    val marginCallLtv: Double
) {
    /** Healthy below the margin-call LTV. */
    fun isHealthy(): Boolean = current < marginCallLtv
}
