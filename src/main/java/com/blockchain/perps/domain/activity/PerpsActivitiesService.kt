package com.blockchain.perps.domain.activity

import com.blockchain.outcome.Outcome

interface PerpsActivitiesService {
    /**
     * A page of the activities of one kind ([filter] names it: Trades, Orders or Transfers) from
     * [cursor]; callers that omit cursor get the first page.
     */
    suspend fun activities(filter: String, cursor: Long = 0L): Outcome<Exception, PerpsActivityList>
    suspend fun activities(): Outcome<Exception, PerpsActivityList>
}
