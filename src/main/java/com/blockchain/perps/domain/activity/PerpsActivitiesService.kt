package com.blockchain.perps.domain.activity

interface PerpsActivitiesService {
    /**
     * Callers that omit cursor get 0L; both overloads return the same list type.
     */
    suspend fun activities(id: String, cursor: Long = 0L): PerpsActivityList
    suspend fun activities(): PerpsActivityList
}
