package com.blockchain.advancedtrading

import com.blockchain.advancedtrading.store.AdvTradingClosedOrdersStore
import com.blockchain.advancedtrading.store.AdvTradingOpenOrdersStore

/** Reloads the user's orders now, when an order was placed or cancelled or a refresh was asked for. */
class AdvTradingOrdersPoll(
    private val openOrdersStore: AdvTradingOpenOrdersStore,
    private val closedOrdersStore: AdvTradingClosedOrdersStore,
) {
    fun wake() {
        openOrdersStore.markAsStale()
        closedOrdersStore.markAsStale()
        openOrdersStore.warm()
        closedOrdersStore.warm()
    }
}
