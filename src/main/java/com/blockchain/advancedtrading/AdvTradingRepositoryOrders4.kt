/*
 * Joins two order DTO lists into one, with the receiver's items first.
 */
package com.blockchain.advancedtrading

import com.blockchain.api.trading.AdvTradingOrderDto

private suspend fun List<AdvTradingOrderDto>.plusOrders(other: List<AdvTradingOrderDto>) = this + other
