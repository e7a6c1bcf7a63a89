/*
 * Carries one coin's tickers, name, logo, price and 24-hour change as a kotlinx.serialization
 * record.
 */
package com.blockchain.homescreenwidget.data

import kotlinx.serialization.Serializable

/**
 * Input lacking sparklinePoints decodes with an empty list, while every other field is required.
 */
@Serializable
data class WidgetCoinSerializable(
    val networkTicker: String,
    val displayTicker: String,
    val name: String,
    val score: String,
    val logoUrl: String,
    val formattedPrice: String,
    val change24h: Double,
    val isPositiveChange: Boolean,
    val sparklinePoints: List<Double> = emptyList(),
)
