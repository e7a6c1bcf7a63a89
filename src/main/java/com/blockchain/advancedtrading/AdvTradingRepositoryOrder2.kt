/*
 * Looks up an order by id and returns the first match, or a failure naming the missing id.
 */
package com.blockchain.advancedtrading

import com.blockchain.outcome.Outcome
import java.util.NoSuchElementException

internal fun findOrder(orders: List<AdvTradingOrder>, orderId: String): Outcome<Exception, AdvTradingOrder> =
    orders.firstOrNull { order -> order.orderId == orderId }?.let {
        Outcome.Success(it)
    } ?: run { Outcome.Failure(NoSuchElementException("order $orderId not found")) }
