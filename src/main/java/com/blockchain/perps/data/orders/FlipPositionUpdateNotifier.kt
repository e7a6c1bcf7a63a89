package com.blockchain.perps.data.orders

import com.blockchain.internalnotifications.NotificationEvent

/**
 * Notifies listeners that position orders were updated by a flip-position request
 */
class FlipPositionUpdateNotifier(
    private val repository: PerpsOrdersRepository
) {
    /**
     * Posts the shared PositionOrdersUpdated event, so listeners cannot tell which request caused
     * it.
     */
    suspend operator fun invoke() {
        repository.notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
    }
}
