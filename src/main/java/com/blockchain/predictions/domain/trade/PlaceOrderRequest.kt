package com.blockchain.predictions.domain.trade

import info.blockchain.balance.Money

/**
 * Immutable snapshot of everything needed to submit an order.
 *
 * @property outcomeTokenAmount Optional share quantity; null when not given.
 */
data class PlaceOrderRequest(
    val conditionId: String,
    val outcomeId: String,
    val side: OrderSide,
    val orderType: String,
    val collateralAmount: Money,
    val outcomeTokenAmount: String? = null
)
