/*
 * Suspending contract for handing one analytics event onward for delivery.
 */
package com.torsadex.sdk.analytics.data.repository

import com.torsadex.sdk.analytics.data.repository.model.Event

interface AnalyticsRepository {

    suspend fun capture(event: Event)
}
