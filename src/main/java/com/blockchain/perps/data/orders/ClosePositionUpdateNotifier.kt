package com.blockchain.perps.data.orders

import com.blockchain.internalnotifications.NotificationEvent

/**
 * Notifies listeners that position orders were updated by a close-position request
 */
class ClosePositionUpdateNotifier(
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
