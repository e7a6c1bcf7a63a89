/*
 * Wraps a notification flow so each collection routes through PullToRefreshFilterCollector,
 * yielding only pull-to-refresh events; the source is collected once per collector.
 */
package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.internalnotifications.NotificationEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PullToRefreshFilterFlow(private val source: Flow<NotificationEvent>) : Flow<NotificationEvent> {
    override suspend fun collect(collector: FlowCollector<NotificationEvent>) {
        source.collect(PullToRefreshFilterCollector(collector))
    }
}
