/*
 * Stop-loss or take-profit exit, each defined only by the price that triggers it.
 */
package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money

sealed class ExitOrder {
    abstract val triggerPrice: Money
    data class StopLoss(override val triggerPrice: Money) : ExitOrder()
    data class TakeProfit(override val triggerPrice: Money) : ExitOrder()
}
