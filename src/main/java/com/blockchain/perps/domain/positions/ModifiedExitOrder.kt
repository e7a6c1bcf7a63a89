/*
 * Models one change to an exit order: deleting one by exchange id, repricing one's trigger, or
 * placing a new order.
 */
package com.blockchain.perps.domain.positions

import info.blockchain.balance.Money

sealed class ModifiedExitOrder {

    data class DeletedOrder(
        val exchangeOrderId: String
    ) : ModifiedExitOrder()

    data class UpdatedOrder(
        val triggerPrice: Money,
        val exchangeOrderId: String
    ) : ModifiedExitOrder()

    data class NewOrder(
        val order: ExitOrder
    ) : ModifiedExitOrder()
}
