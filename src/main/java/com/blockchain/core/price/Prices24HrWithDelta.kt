package com.blockchain.core.price

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money

/** An asset's price now and a day ago, its change in percent, and its market cap where known. */
data class Prices24HrWithDelta(
    val delta24h: Double,
    val previousRate: ExchangeRate,
    val currentRate: ExchangeRate,
    val marketCap: Money? = null
) {
    /** The day's change of the price, in the quote currency. */
    val absRatesDiff: Money
        get() = currentRate.price - previousRate.price
}
