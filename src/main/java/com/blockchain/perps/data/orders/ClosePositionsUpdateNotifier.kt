package com.blockchain.perps.data.orders

import com.blockchain.internalnotifications.NotificationEvent

/**
 * Notifies listeners that position orders were updated by a close-positions request
 */
class ClosePositionsUpdateNotifier(
    private val repository: PerpsOrdersRepository
) {
    /**
     * Posts the same PositionOrdersUpdated event as the close-position and flip-position
     * notifiers.
     */
    suspend operator fun invoke() {
        repository.notificationTransmitter.postEvent(NotificationEvent.PositionOrdersUpdated)
    }
}
