/*
 * Groups provider, category, page limit, cursor and live flag into one value key.
 */
package com.blockchain.predictions.data.events

data class EventsPageKey(
    val provider: String,
    val category: String?,
    val limit: Int?,
    val afterCursor: String?,
    val live: Boolean?
)
