/*
 * Immutable value for one open order on a market, carrying two ids, direction, trigger price,
 * price, type and status.
 */
package com.blockchain.perps.domain.user

import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.Provider

import info.blockchain.balance.Money

data class OpenOrder(
    val id: String,
    val exchangeOrderId: String,
    val provider: Provider,
    val direction: Direction,
    val market: Market,
    val triggerPrice: Money,
    val price: Money,
    val type: OrderType,
    val status: OrderStatus
)
