package com.blockchain.predictions.domain.activity

interface PredictionsActivitiesService {

    /**
     * When no cursor is given it is null, and limit defaults to 10.
     */
    suspend fun activities(
        filter: PredictionsActivityFilter,
        cursor: String? = null,
        limit: Int = 10,
    ): PredictionsActivityList

    suspend fun recentActivities(limit: Int = 5): PredictionsActivityList

    companion object
}
