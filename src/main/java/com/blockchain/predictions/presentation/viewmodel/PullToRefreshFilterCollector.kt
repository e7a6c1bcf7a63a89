/*
 * Forwards only main dashboard pull-to-refresh notification events to the wrapped collector and
 * drops every other event, so downstream sees just refresh requests.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.internalnotifications.NotificationEvent

import kotlinx.coroutines.flow.FlowCollector

class PullToRefreshFilterCollector(
    private val downstream: FlowCollector<NotificationEvent>
) : FlowCollector<NotificationEvent> {
    override suspend fun emit(value: NotificationEvent) {
        if (value == NotificationEvent.MainDashboardPullToRefresh) {
            downstream.emit(value)
        }
    }
}
