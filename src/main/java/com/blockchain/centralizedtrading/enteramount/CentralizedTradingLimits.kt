/*
 * Keeps fiat trading limits together with the rate needed to express them in the traded currency.
 */
package com.blockchain.centralizedtrading.enteramount

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.RoundingMode

/**
 * The rate stays private; callers read converted limits, and the inverse() conversion requires the
 * rate to run from the currency to fiat.
 */
internal data class CentralizedTradingLimits(
    val minFiat: Money,
    val maxFiat: Money,
    private val exchangeRate: ExchangeRate,
) {
    // Fiat limits converted to the currency through the inverted rate, rounded down
    val minCurrency: Money
        get() = exchangeRate.inverse().convert(
            value = minFiat,
            roundingMode = RoundingMode.DOWN,
        )

    /**
     * Recomputed on every read, and rounding down keeps the currency maximum from exceeding
     * maxFiat.
     */
    val maxCurrency: Money
        get() = exchangeRate.inverse().convert(
            value = maxFiat,
            roundingMode = RoundingMode.DOWN,
        )
}
