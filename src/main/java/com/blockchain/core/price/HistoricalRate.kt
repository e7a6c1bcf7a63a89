package com.blockchain.core.price

/** One point of a price history: the price at [timestamp] (epoch seconds). */
data class HistoricalRate(
    val timestamp: Long,
    val rate: Double
)
