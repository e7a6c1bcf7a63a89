/*
 * Sealed set of exit-order rows: an auto-close toggle, then take-profit and stop-loss entries that
 * each carry an optional trigger price and a validity flag.
 */
package com.blockchain.perps.presentation.viewmodel

import info.blockchain.balance.Money

sealed class ExitOrderUi {

    /**
     * Each subclass returns a constant 0, 1 or 2 from a getter, which keeps it out of equality.
     */
    abstract val index : Int
    data class AutoClose (val hasExitOrders : Boolean) : ExitOrderUi() {
        override val index get() = 0
    }

    data class TakeProfit (val triggerPrice : Money?, val isValid : Boolean) : ExitOrderUi() {
        override val index get() = 1
    }

    data class StopLoss (val triggerPrice : Money?, val isValid : Boolean) : ExitOrderUi() {
        override val index get() = 2
    }
}
