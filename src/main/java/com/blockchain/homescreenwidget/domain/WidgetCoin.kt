/*
 * Holds the display data for one coin row in the prices widget.
 */
package com.blockchain.homescreenwidget.domain

import info.blockchain.balance.AssetInfo

data class WidgetCoin(
    val currency: AssetInfo,
    val formattedPrice: String,
    val change24h: Double,
    val isPositiveChange: Boolean,
    val sparklinePoints: List<Float>,
)
