package com.blockchain.predictions.domain.events

import com.blockchain.outcome.Outcome

interface EventsService {
    /**
     * Every filter is optional and defaults to null; failures come back inside Outcome.
     */
    suspend fun events(
        limit: Int? = null,
        cursor: String? = null,
        category: String? = null,
        live: Boolean? = null
    ): Outcome<Exception, EventsPage>

    suspend fun event(
        id: String
    ): Outcome<Exception, Event>

    /**
     * Unlike events, search takes a non-null cursor.
     */
    suspend fun search(query: String, cursor: String): Outcome<Exception, EventsPage>

    suspend fun categories(): Outcome<Exception, List<Category>>
}
