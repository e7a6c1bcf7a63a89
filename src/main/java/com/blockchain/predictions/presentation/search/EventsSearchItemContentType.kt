/*
 * Adapts a per-result content-type function into an index-based lookup over a fixed result list.
 */
package com.blockchain.predictions.presentation.search

private class EventsSearchItemContentType(
    private val contentType: (EventSearchResult) -> Any?,
    private val items: List<EventSearchResult>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
