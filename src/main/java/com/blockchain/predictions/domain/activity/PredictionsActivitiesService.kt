/*
 * Declares how predictions activity is loaded: either filtered and paged by cursor, or as a short
 * recent list, with failures returned as Outcome errors rather than thrown.
 */
package com.blockchain.predictions.domain.activity

import com.blockchain.outcome.Outcome

interface PredictionsActivitiesService {

    suspend fun activities(
        filter: PredictionsActivityFilter,
        nextCursor: String? = null,
        limit: Int = 10,
    ): Outcome<Exception, PredictionsActivityList>

    suspend fun recentActivities(limit: Int = 5): Outcome<Exception, PredictionsActivityList>

    companion object
}
