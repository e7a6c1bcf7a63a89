/*
 * Enumerates order items, each with a constant string key distinct from the others; take-profit
 * and stop-loss hold a price that may be null.
 */
package com.blockchain.perps.presentation.details

import info.blockchain.balance.Money

sealed class OrderItem {
    abstract val key: String

    data object AutoClose : OrderItem() {
        override val key: String = "auto_close"
    }

    data class TakeProfit(val price: Money?) : OrderItem() {
        override val key: String = "take_profit"
    }

    data class StopLoss(val price: Money?) : OrderItem() {
        override val key: String = "stop_loss"
    }
}
