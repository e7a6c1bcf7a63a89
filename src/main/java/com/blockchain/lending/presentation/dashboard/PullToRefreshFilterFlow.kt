/*
 * Wraps a notification flow so collectors receive only MainDashboardPullToRefresh events, filtered
 * through PullToRefreshFilterCollector.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.internalnotifications.NotificationEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// filter notifications to pull to refresh
class PullToRefreshFilterFlow(
    private val source: Flow<NotificationEvent>
) : Flow<NotificationEvent> {
    override suspend fun collect(collector: FlowCollector<NotificationEvent>) {
        // Filtering happens per collect call, and each collector gets its own filter over the
        // source.
        source.collect(PullToRefreshFilterCollector(collector))
    }
}
