package com.blockchain.predictions.data.activity

import com.blockchain.api.predictions.generated.model.ActivityRequest
import com.blockchain.api.predictions.generated.model.Pagination
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.store.CacheConfiguration

/**
 * Activity caches are reset when either the main dashboard or the predictions activity screen
 * is pulled to refresh.
 */
val activityReset: CacheConfiguration = CacheConfiguration.on(
    NotificationEvent.MainDashboardPullToRefresh,
    NotificationEvent.PredictionsActivitiesPullToRefresh
)

// The key's cursor and limit become the request pagination.
fun PredictionsActivitiesKey.toRequest(): ActivityRequest = ActivityRequest(
    provider,
    userAddress,
    Pagination(nextCursor, limit)
)
