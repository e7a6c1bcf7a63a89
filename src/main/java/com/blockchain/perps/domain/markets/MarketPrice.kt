/*
 * Carries a market price with its last trade size and timestamp.
 */
package com.blockchain.perps.domain.markets

import info.blockchain.balance.Money
import java.math.BigDecimal

data class MarketPrice(
    val price: Money,
    val lastTradeSize: BigDecimal,
    val timeStamp: Long
)
