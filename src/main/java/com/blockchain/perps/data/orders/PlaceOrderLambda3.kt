/*
 * Posts a PositionOrdersUpdated event through the repository's notification transmitter so that
 * listeners learn a position's orders changed.
 */
package com.blockchain.perps.data.orders

import com.blockchain.internalnotifications.NotificationEvent

internal class PlaceOrderLambda3(
    private val repository: PerpsOrdersRepository,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        repository.notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
    }
}
