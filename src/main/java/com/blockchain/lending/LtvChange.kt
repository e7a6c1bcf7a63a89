package com.blockchain.lending

/** The account's LTV now and after an action (a collateral change, a loan). */
data class LtvChange(
    val currentLtv: Double,
    val newLtv: Double
)
