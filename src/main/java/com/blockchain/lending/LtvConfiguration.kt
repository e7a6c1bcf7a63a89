package com.blockchain.lending

/** The LTV ratios at which an account gets a margin call and is liquidated. */
data class LtvConfiguration(
    val marginCallLtv: Double,
    val liquidationLtv: Double
)
