/*
 * Holds the figures shown at checkout and derives a label that orders the two tickers by trade
 * direction.
 */
package com.blockchain.advancedtrading.checkout

import com.blockchain.advancedtrading.AdvTradingDirection
import info.blockchain.balance.Money

data class AdvTradingCheckoutConfigurationViewState(
    val limitPrice: Money,
    val assetAmount: Money,
    val quoteAmount: Money,
    val feePercent: Double,
    val direction: AdvTradingDirection
) {
    /**
     * Buy puts the quote ticker first and Sell the asset ticker, e.g. Buy with quote USD and asset
     * BTC gives "USD -> BTC".
     */
    val pairWithDirection: String
        get() = when (direction) {
            AdvTradingDirection.Buy -> {
                quoteAmount.currency.displayTicker to assetAmount.currency.displayTicker
            }
            AdvTradingDirection.Sell -> {
                assetAmount.currency.displayTicker to quoteAmount.currency.displayTicker
            }
        }.let { (first, second) -> "$first -> $second" }
}
