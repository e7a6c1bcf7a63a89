/*
 * Declares the event lookups, each returning an Outcome that holds either an Exception or the
 * result, plus a helper that turns percent text into a number.
 */
package com.blockchain.predictions.domain.events

import com.blockchain.outcome.Outcome

interface EventsService {
    /**
     * Paged: pass a previous EventsPage.nextCursor as afterCursor to continue.
     */
    suspend fun events(
        pageSize: Int? = null,
        afterCursor: String? = null,
        category: String? = null,
        isLive: Boolean? = null
    ): Outcome<Exception, EventsPage>

    suspend fun event(
        eventId: String
    ): Outcome<Exception, Event>

    /**
     * Unlike events, search is not paged: it gives every match at once.
     */
    suspend fun search(query: String, category: String?): Outcome<Exception, List<Event>>

    suspend fun categories(): Outcome<Exception, List<Category>>
}

fun String?.toPercentOrNull(): Float? {
    if (this == null) {
        return null
    }
    // Example: "42.5 %" loses its suffix, is trimmed to "42.5" and gives 42.5; text that is not a
    // number gives null.
    return removeSuffix("%").trim().toFloatOrNull()
}
