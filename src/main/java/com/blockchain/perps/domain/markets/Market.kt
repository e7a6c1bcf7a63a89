package com.blockchain.perps.domain.markets

import info.blockchain.balance.Money

/**
 * midPrice may be null while markPrice always has a value; marginMode can list several modes.
 */
data class Market(
    val tradingId: String,
    val name: String,
    val icon: String,
    val symbol: String,
    val address: String,
    val maxLeverage: Int,
    val marginMode: List<MarginMode>,
    val markPrice: Money,
    val midPrice: Money?,
    val funding: Double,
    val openInterest: Money,
    val dayNotionalVolume: Money,
    val dayBaseVolume: Money,
    val daily24Change: Double
) {
    /** The leverages a position in this market may take: 1x up to the market's maximum. */
    val leverageRange: IntRange get() = 1..maxLeverage
}
