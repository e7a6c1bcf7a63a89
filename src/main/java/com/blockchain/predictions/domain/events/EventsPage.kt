/*
 * Holds one page of events plus the cursor to pass as afterCursor when asking for the next page.
 */
package com.blockchain.predictions.domain.events

data class EventsPage(
    val events: List<Event>,
    val nextCursor: String?
)
