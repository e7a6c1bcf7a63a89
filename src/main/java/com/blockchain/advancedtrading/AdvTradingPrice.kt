/*
 * Holds a pair's best ask, best bid and a reference price24h, and derives a mid price and the
 * change against that reference.
 */
package com.blockchain.advancedtrading

import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money

import java.math.MathContext

data class AdvTradingPrice(
    val currencyPair: CurrencyPair,
    val bestAskPrice: Money,
    val bestBidPrice: Money,
    private val price24h: Money
) {
    /**
     * Midpoint of the best bid and ask: a bid of 99 and an ask of 101 give 100.
     */
    val marketPrice: Money
        get() = (bestBidPrice + bestAskPrice) * 0.5f

    val changePercent: Double
        get() = if (price24h.isZero) {
            // With a zero reference the division below would fail, so no change is reported.
            0.0
        } else {
            val change = marketPrice.toBigDecimal() - price24h.toBigDecimal()
            // This is a fraction, not a percent: 100 against 80 gives 0.25, to 16
            // significant digits.
            val changePercent = change.divide(price24h.toBigDecimal(), MathContext.DECIMAL64)
            changePercent.toDouble()
        }
}
