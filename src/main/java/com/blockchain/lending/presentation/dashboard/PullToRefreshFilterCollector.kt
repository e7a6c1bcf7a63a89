/*
 * Forwards only pull-to-refresh notification events to a downstream collector and drops all
 * others.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.internalnotifications.NotificationEvent
import kotlinx.coroutines.flow.FlowCollector

// filter notifications to pull to refresh
class PullToRefreshFilterCollector(
    private val collector: FlowCollector<NotificationEvent>
) : FlowCollector<NotificationEvent> {
    override suspend fun emit(value: NotificationEvent) {
        // Any other event returns without emitting, so downstream sees nothing for it.
        if (value == NotificationEvent.MainDashboardPullToRefresh) {
            collector.emit(value)
        }
    }
}
